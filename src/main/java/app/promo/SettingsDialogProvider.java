package app.promo;

import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.settings.SettingsActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * {@link Function0} for the settings screen.
 *
 * <p>Type 0 builds a {@link BottomSheetDialog} with a fixed theme; any
 * other type sets the activity's loading state to false.</p>
 */
public final class SettingsDialogProvider implements Function0 {
    /**
     * The switch in invoke reads this value; 0 returns a dialog, every other value clears loading
     * and returns Unit.
     */
    public final int type;
    public final SettingsActivity activity;

    public SettingsDialogProvider(SettingsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        SettingsActivity a = activity;
        switch (type) {
            case 0:
                return new BottomSheetDialog(a, R.style.BottomSheetDialogTheme);
            default:
                // Returns Unit so callers that expect no value get the standard Kotlin result.
                a.loadingState.setValue(false);
                return Unit.INSTANCE;
        }
    }
}
