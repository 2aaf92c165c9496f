/*
 * Supplies two composable bodies for the settings screen, chosen by kind, from a payload whose
 * type depends on kind. Kind 0 treats the payload as a String and draws it as faded text. Any
 * other kind treats it as a SettingsActivity and shows a login prompt only while its loadingState
 * is true.
 */
package actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Modifier;

import app.promo.SettingsDialogProvider;

import com.obtarix.routemap.ui.settings.SettingsActivity;

import app.support.common.AddressFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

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
                Composer composer = (Composer) obj;
                // Low flag bits equal to 2 mean no input changed, so a skipping composer jumps to
                // the group end instead of redrawing.
                if ((((Number) obj2).intValue() & 3) == 2) {
                    if (composer.getSkipping()) {
                        composer.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                SettingsText.FadedText((String) this.payload, composer, 0);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    if (composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                Composer composerImpl2 = composer2;
                // The dialog state is remembered before the loadingState check. Its slot is
                // therefore visited on every composition, and its value survives while
                // loadingState is false.
                composerImpl2.startReplaceGroup(1849434622);
                Object remembered = composerImpl2.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (remembered == empty) {
                    remembered = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                    composerImpl2.updateRememberedValue(remembered);
                }
                final MutableState dialogState = (MutableState) remembered;
                composerImpl2.endReplaceGroup();
                final SettingsActivity settingsActivity = (SettingsActivity) this.payload;
                // Both remembered actions live inside this branch, so their groups are visited
                // only while loadingState is true. Their start and end calls must still pair up.
                if (((Boolean) settingsActivity.loadingState.getValue()).booleanValue()) {
                    boolean showDialog = ((Boolean) dialogState.getValue()).booleanValue();
                    composerImpl2.startReplaceGroup(-1633490746);
                    boolean changed = composerImpl2.changed(settingsActivity);
                    Object stateAction = composerImpl2.rememberedValue();
                    // A new MessageHandler of kind 11, bound to the activity and the dialog state,
                    // is built only when the activity instance changes or the slot is still empty.
                    if (changed || stateAction == empty) {
                        stateAction = new MessageHandler(11, settingsActivity, dialogState);
                        composerImpl2.updateRememberedValue(stateAction);
                    }
                    Function0 function0 = (Function0) stateAction;
                    composerImpl2.endReplaceGroup();
                    composerImpl2.startReplaceGroup(5004770);
                    boolean changed2 = composerImpl2.changed(settingsActivity);
                    Object settingsAction = composerImpl2.rememberedValue();
                    if (changed2 || settingsAction == empty) {
                        // SettingsDialogProvider of kind 1 is cached the same way and passed to
                        // the prompt as its second action.
                        settingsAction = new SettingsDialogProvider(settingsActivity, 1);
                        composerImpl2.updateRememberedValue(settingsAction);
                    }
                    composerImpl2.endReplaceGroup();
                    AddressFormatter.Companion.showLoginPrompt(Modifier.Companion, showDialog, function0, (Function0) settingsAction, composerImpl2, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
