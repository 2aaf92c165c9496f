package actions;

import a0.T_2;
import a0.U0_2;
import a0.Z_2;
import a0.b_2;
import a0.j_2;
import a0.k_2;
import a0.o_2;

import cards.CardViews;

import com.obtarix.routemap.ui.intro.IntroActivity;

import dialogs.AddressFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Three intro composable bodies chosen by kind: 0 for the header, 1 for the dialog, anything else
 * for the accept card.
 */
public final class IntroComposable implements Function2 {
    public final int kind;

    public final IntroActivity activity;

    public IntroComposable(IntroActivity introActivity, int i) {
        this.kind = i;
        this.activity = introActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                k_2 composer = (k_2) obj;
                // Drawing is skipped when nothing changed and the composer allows skipping.
                if ((((Number) obj2).intValue() & 3) == 2) {
                    o_2 composerImpl = (o_2) composer;
                    if (composerImpl.x()) {
                        composerImpl.N();
                        return Unit.INSTANCE;
                    }
                }
                CardViews.header(null, this.activity.showFreeCountries, composer, 0, 1);
                return Unit.INSTANCE;
            case 1:
                k_2 composer2 = (k_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    o_2 composerImpl = (o_2) composer2;
                    if (composerImpl.x()) {
                        composerImpl.N();
                        return Unit.INSTANCE;
                    }
                }
                o_2 composerImpl2 = (o_2) composer2;
                composerImpl2.T(1849434622);
                Object remembered = composerImpl2.H();
                T_2 empty = j_2.a;
                // The dialog state is created closed on the first composition and reused after
                // that.
                if (remembered == empty) {
                    remembered = b_2.l(Boolean.FALSE);
                    composerImpl2.e0(remembered);
                }
                U0_2 dialogState = (Z_2) remembered;
                composerImpl2.p(false);
                boolean showDialog = ((Boolean) dialogState.getValue()).booleanValue();
                composerImpl2.T(-1633490746);
                final IntroActivity introActivity = this.activity;
                boolean changed = composerImpl2.i(introActivity);
                Object stateAction = composerImpl2.H();
                // The callback is recreated only when the activity instance changes or when no
                // value has been remembered yet.
                if (changed || stateAction == empty) {
                    stateAction = new DialogStateAction(2, introActivity, dialogState);
                    composerImpl2.e0(stateAction);
                }
                Function0 function0 = (Function0) stateAction;
                composerImpl2.p(false);
                composerImpl2.T(5004770);
                boolean changed2 = composerImpl2.i(introActivity);
                Object navigationAction = composerImpl2.H();
                if (changed2 || navigationAction == empty) {
                    navigationAction = new IntroNavigationAction(introActivity, 0);
                    composerImpl2.e0(navigationAction);
                }
                composerImpl2.p(false);
                AddressFormatter.dialog(null, showDialog, function0, (Function0) navigationAction, composerImpl2, 0);
                return Unit.INSTANCE;
            default:
                k_2 composer3 = (k_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    o_2 composerImpl = (o_2) composer3;
                    if (composerImpl.x()) {
                        composerImpl.N();
                        return Unit.INSTANCE;
                    }
                }
                // The flag is read on every composition. A change is only shown if something
                // triggers recomposition.
                boolean showIndustry = this.activity.showIndustry;
                o_2 composerImpl3 = (o_2) composer3;
                composerImpl3.T(5004770);
                IntroActivity introActivity2 = this.activity;
                boolean changed3 = composerImpl3.i(introActivity2);
                Object acceptAction = composerImpl3.H();
                // The accept action is remembered per activity, so the callback keeps the same
                // identity across recompositions.
                if (changed3 || acceptAction == j_2.a) {
                    acceptAction = new IntroNavigationAction(introActivity2, 2);
                    composerImpl3.e0(acceptAction);
                }
                composerImpl3.p(false);
                ConsentUi.showAcceptCard(0, composerImpl3, null, (Function0) acceptAction, showIndustry);
                return Unit.INSTANCE;
        }
    }
}
