/*
 * A view click handler for the settings activity that picks its action from a type fixed at
 * construction.
 */
package app.promo;

import android.content.Intent;
import android.view.View;

import com.obtarix.routemap.ui.settings.ProfileActivity;
import com.obtarix.routemap.ui.settings.SettingsActivity;

/**
 * Click listener for the settings screen.
 *
 * <p>Type 0 launches ProfileActivity; any other type dismisses the
 * activity's helper.</p>
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor, so each listener instance always takes the same branch of
     * onClick.
     */
    public final int type;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity a = activity;
        switch (type) {
            case 0:
                // The activity itself serves as the Context for the explicit Intent.
                a.startActivity(new Intent(a, ProfileActivity.class));
                return;
            default:
                a.getHelper().dismiss();
                return;
        }
    }
}
