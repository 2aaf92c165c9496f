/*
 * Supplies objects or runs actions for MainActivity, chosen by an int variant: cases 0 and 1 build
 * a BottomSheetDialog with the bottom sheet theme, case 2 builds a FlagsHolder, and the rest
 * perform side effects and return Unit. Each call to invoke builds a fresh object; nothing is
 * cached here.
 */
package app.ui.listeners;

import android.content.Intent;
import com.obtarix.routemap.R;

import com.obtarix.routemap.adapty.CustomSubscription;
import com.obtarix.routemap.ui.main.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainDialogProvider implements Function0 {
    public final int variant;
    public final MainActivity this$0;

    public MainDialogProvider(MainActivity mainActivity, int i) {
        this.variant = i;
        this.this$0 = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.this$0;
        switch (this.variant) {
            case 0:
                return new BottomSheetDialog(mainActivity, R.style.BottomSheetDialogTheme);
            case 1:
                return new BottomSheetDialog(mainActivity, R.style.BottomSheetDialogTheme);
            case 2:
                return new FlagsHolder(mainActivity);
            case 3:
                // Opens CustomSubscription with a fixed placement id and offer_banner as the
                // source extra.
                Intent intent = new Intent(mainActivity, (Class<?>) CustomSubscription.class);
                intent.putExtra("placementID", "com.obtarix.yearly50special");
                intent.putExtra("source", "offer_banner");
                mainActivity.startActivity(intent);
                return unit;
            case 4:
                // Cases 4 and 5 both only clear the loading flag.
                mainActivity.setLoading(false);
                return unit;
            case 5:
                mainActivity.setLoading(false);
                return unit;
            case 6:
                mainActivity.getRouteState().setValue(Boolean.FALSE);
                return unit;
            default:
                // Unboxes getValue(), so a null route-editing value throws; the premium flow is
                // cleared only when editing is false.
                if (!((Boolean) mainActivity.getRouteEditingState().getValue()).booleanValue()) {
                    mainActivity.getPremiumFlowState().setValue(Boolean.FALSE);
                }
                return unit;
        }
    }
}
