/*
 * Supplies three composable bodies for the intro screen, chosen by kind, each reading state from
 * the IntroActivity it holds. Kind 0 draws a header driven by showFreeCountries. Kind 1 shows a
 * login prompt whose dialog flag is remembered state, and any other kind draws an accept card
 * driven by showIndustry. The last two remember their action objects in the composer, so
 * recomposition reuses them until the activity instance changes.
 */
package actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Modifier;

import cards.CardViews;

import com.obtarix.routemap.ui.intro.IntroActivity;
import app.support.common.AddressFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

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
                Composer composer = (Composer) obj;
                // The low two bits of the change flags equal 2 when no input changed. If the
                // composer is also skipping, the whole group is skipped and nothing is redrawn.
                if ((((Number) obj2).intValue() & 3) == 2) {
                    if (composer.getSkipping()) {
                        composer.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                CardViews.header(null, this.activity.showFreeCountries, composer, 0, 1);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    if (composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                Composer composerImpl2 = composer2;
                // Each startReplaceGroup must be matched by endReplaceGroup. Remembered slots are
                // read in this fixed order on every composition, so moving or dropping a group
                // shifts which value each read returns.
                composerImpl2.startReplaceGroup(1849434622);
                Object remembered = composerImpl2.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                // The empty sentinel means this slot was never filled. The false dialog state is
                // therefore created on the first composition only and kept across recompositions.
                if (remembered == empty) {
                    remembered = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                    composerImpl2.updateRememberedValue(remembered);
                }
                MutableState dialogState = (MutableState) remembered;
                composerImpl2.endReplaceGroup();
                boolean showDialog = ((Boolean) dialogState.getValue()).booleanValue();
                composerImpl2.startReplaceGroup(-1633490746);
                final IntroActivity introActivity = this.activity;
                // changed records the activity as a key. A new activity instance, or a slot that
                // is still empty, forces a fresh MessageHandler of kind 2 bound to that activity
                // and the shared dialog state.
                boolean changed = composerImpl2.changed(introActivity);
                Object stateAction = composerImpl2.rememberedValue();
                if (changed || stateAction == empty) {
                    stateAction = new MessageHandler(2, introActivity, dialogState);
                    composerImpl2.updateRememberedValue(stateAction);
                }
                Function0 function0 = (Function0) stateAction;
                composerImpl2.endReplaceGroup();
                composerImpl2.startReplaceGroup(5004770);
                boolean changed2 = composerImpl2.changed(introActivity);
                Object navigationAction = composerImpl2.rememberedValue();
                if (changed2 || navigationAction == empty) {
                    navigationAction = new IntroNavigationAction(introActivity, 0);
                    composerImpl2.updateRememberedValue(navigationAction);
                }
                composerImpl2.endReplaceGroup();
                // The prompt gets the current dialog flag, the handler built above, and the
                // navigation action created with kind 0.
                AddressFormatter.Companion.showLoginPrompt(Modifier.Companion, showDialog, function0, (Function0) navigationAction, composerImpl2, 0);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    if (composer3.getSkipping()) {
                        composer3.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                boolean showIndustry = this.activity.showIndustry;
                Composer composerImpl3 = composer3;
                composerImpl3.startReplaceGroup(5004770);
                IntroActivity introActivity2 = this.activity;
                boolean changed3 = composerImpl3.changed(introActivity2);
                Object acceptAction = composerImpl3.rememberedValue();
                // IntroNavigationAction of kind 2 is cached under the same rule: it is rebuilt
                // only when the activity changes or the slot is empty.
                if (changed3 || acceptAction == Composer.Companion.getEmpty()) {
                    acceptAction = new IntroNavigationAction(introActivity2, 2);
                    composerImpl3.updateRememberedValue(acceptAction);
                }
                composerImpl3.endReplaceGroup();
                ConsentUi.showAcceptCard(null, (Function0) acceptAction, showIndustry, composerImpl3, 0, 1);
                return Unit.INSTANCE;
        }
    }
}
