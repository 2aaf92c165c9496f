package actions;

import X.e1_2;

import a0.T_2;
import a0.U0_2;
import a0.Z_2;
import a0.b_2;
import a0.j_2;
import a0.k_2;
import a0.o_2;

import app.promo.SettingsDialogProvider;

import com.obtarix.routemap.ui.settings.SettingsActivity;

import dialogs.AddressFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Two composable bodies selected by kind. Kind 0 expects a String payload and any other kind
 * expects a SettingsActivity. A wrong payload type throws ClassCastException.
 */
public final class SettingsComposable implements Function2 {
    public final Object payload;
    public final int kind;

    public SettingsComposable(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                k_2 composer = (k_2) obj;
                // When the change flags show nothing changed and the composer allows skipping,
                // drawing is skipped and the previous output is kept.
                if ((((Number) obj2).intValue() & 3) == 2) {
                    o_2 composerImpl = (o_2) composer;
                    if (composerImpl.x()) {
                        composerImpl.N();
                        return Unit.INSTANCE;
                    }
                }
                // A gray colour at half alpha is used for the text.
                long gray = t0.m.b(t0.m.d, 0.5f);
                e1_2.a((String) this.payload, null, gray, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066);
                return Unit.INSTANCE;
            default:
                k_2 composer2 = (k_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    o_2 composerImpl = (o_2) composer2;
                    if (composerImpl.x()) {
                        composerImpl.N();
                        return Unit.INSTANCE;
                    }
                }
                o_2 composerImpl2 = (o_2) composer2;
                // The group keys must stay the same across recompositions so remembered values
                // line up with their slots.
                composerImpl2.T(1849434622);
                Object remembered = composerImpl2.H();
                T_2 empty = j_2.a;
                // The dialog state is created only on the first composition, starting closed.
                // After that it is reused.
                if (remembered == empty) {
                    remembered = b_2.l(Boolean.FALSE);
                    composerImpl2.e0(remembered);
                }
                final U0_2 dialogState = (Z_2) remembered;
                composerImpl2.p(false);
                final SettingsActivity settingsActivity = (SettingsActivity) this.payload;
                // Nothing is emitted unless loadingState is true.
                if (((Boolean) settingsActivity.loadingState.getValue()).booleanValue()) {
                    boolean showDialog = ((Boolean) dialogState.getValue()).booleanValue();
                    composerImpl2.T(-1633490746);
                    boolean changed = composerImpl2.i(settingsActivity);
                    Object stateAction = composerImpl2.H();
                    // The callbacks are rebuilt only when the activity instance changes, so
                    // recompositions keep the same lambda instances.
                    if (changed || stateAction == empty) {
                        stateAction = new DialogStateAction(11, settingsActivity, dialogState);
                        composerImpl2.e0(stateAction);
                    }
                    Function0 function0 = (Function0) stateAction;
                    composerImpl2.p(false);
                    composerImpl2.T(5004770);
                    boolean changed2 = composerImpl2.i(settingsActivity);
                    Object settingsAction = composerImpl2.H();
                    if (changed2 || settingsAction == empty) {
                        settingsAction = new SettingsDialogProvider(settingsActivity, 1);
                        composerImpl2.e0(settingsAction);
                    }
                    composerImpl2.p(false);
                    AddressFormatter.dialog(null, showDialog, function0, (Function0) settingsAction, composerImpl2, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
