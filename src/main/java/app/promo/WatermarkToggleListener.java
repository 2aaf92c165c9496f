package app.promo;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import app.prefs.AnalyticsManager;
import app.prefs.AppPrefs;
import com.google.android.material.chip.Chip;
import com.obtarix.routemap.adapty.CustomSubscription;
import com.obtarix.routemap.ui.settings.SettingsActivity;

/**
 * Two OnCheckedChangeListener bodies behind a single class with a switch.
 *
 * <p>Type 0 — watermark toggle of the settings screen. When switched on:</p>
 * <ul>
 *   <li>Premium → keep the switch on, persist {@code setWaterMark(true)},
 *       and log a "watermark_removed" analytics event.</li>
 *   <li>Not premium → open CustomSubscription with the
 *       "com.obtarix.watermark" placement and revert the toggle.</li>
 * </ul>
 * <p>When switched off, the switch is unchecked and
 * {@code setWaterMark(false)} is persisted.</p>
 *
 * <p>Other types — forwards the change to the {@link Chip}'s listener,
 * if one is set.</p>
 */
public final class WatermarkToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    /**
     * Cast to SettingsActivity for type 0 and to Chip otherwise, so a mismatched pair throws
     * ClassCastException on the first change.
     */
    public final KeyEvent.Callback target;

    public WatermarkToggleListener(KeyEvent.Callback callback, int type) {
        this.type = type;
        this.target = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        KeyEvent.Callback callback = target;
        switch (type) {
            case 0:
                SettingsActivity activity = (SettingsActivity) callback;
                if (isChecked) {
                    // Premium is read at each change, not once at construction, so a purchase made
                    // later takes effect on the next toggle.
                    if (AppPrefs.INSTANCE.isPremium()) {
                        // Re-checking an already checked box leaves its state as it is, so this
                        // set does not change the checked value.
                        activity.getBinding().toggle.setChecked(true);
                        AppPrefs.INSTANCE.setWaterMark(true);
                        activity.getAnalyticsManager().logEvent("watermark_removed", null);
                    } else {
                        Intent intent = new Intent(activity, (Class<?>) CustomSubscription.class);
                        intent.putExtra("placementID", "com.obtarix.watermark");
                        intent.putExtra("source", "remove_watermark");
                        activity.startActivity(intent);
                        // The box is unchecked and the preference set false right after the
                        // launch, so a non-premium user never keeps the watermark removed.
                        activity.getBinding().toggle.setChecked(false);
                        AppPrefs.INSTANCE.setWaterMark(false);
                    }
                } else {
                    activity.getBinding().toggle.setChecked(false);
                    AppPrefs.INSTANCE.setWaterMark(false);
                }
                return;
            default:
                // Forwards to the chip's own listener so that a change made through the inner
                // button still reaches it.
                Chip chip = (Chip) callback;
                Object obj = null;
                try {
                    java.lang.reflect.Field field = Chip.class.getDeclaredField("onCheckedChangeListener");
                    field.setAccessible(true);
                    obj = field.get(chip);
                } catch (ReflectiveOperationException e) {
                    // Without the field the change is dropped, as with no listener.
                }
                // With no listener set on the chip the change is dropped quietly.
                if (obj != null) {
                    ((CompoundButton.OnCheckedChangeListener) obj).onCheckedChanged(buttonView, isChecked);
                    return;
                }
                return;
        }
    }
}
