/*
 * Walks the language change from the settings label row into RegionActivity. It picks the list's
 * second entry and confirms with the title text. It then checks that the next intent is
 * MainActivity with CLEAR_TOP set, and that AppPrefs now holds the picked region's language code.
 */
package com.obtarix.routemap.ui.settings;

import static com.obtarix.routemap.ui.settings.SettingsTestSupport.clickStarts;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.open;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.binding.SettingsItemsBinding;
import app.prefs.AppPrefs;
import com.obtarix.routemap.model.RegionModelItem;
import com.obtarix.routemap.ui.main.MainActivity;
import com.obtarix.routemap.ui.region.RegionActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Change the app language from settings: the picked region is stored and the main screen restarts on top. */
@RunWith(RobolectricTestRunner.class)
public class LanguageChangeTest {

    @Test
    public void pickedLanguageIsStoredAndMainRestarts() {
        SettingsActivity settings = openSettings();
        RegionActivity region = (RegionActivity) open(clickStarts(settings, ((SettingsItemsBinding) settings.binding).labelText));
        // The looper is idled so the recycler view lays out; without that,
        // findViewHolderForAdapterPosition(1) can return null.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        region.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Read after the tap so it is the region the tap selected, which is then compared with
        // what confirming stores.
        RegionModelItem picked = region.getRegion();
        Intent main = clickStarts(region, region.binding.titleText);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(picked.getLanguageCode(), AppPrefs.INSTANCE.getRegion().getLanguageCode());
    }
}
