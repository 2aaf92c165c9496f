/*
 * Checks that RegionViewModel, built on the test application, publishes eight languages with "en"
 * first, and that getRegionList holds the same list as the LiveData.
 */
package com.obtarix.routemap.ui.region;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.obtarix.routemap.model.RegionModelItem;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The language screen's list comes from the languages.json asset the app ships. */
@RunWith(RobolectricTestRunner.class)

public class RegionViewModelTest {
    @Test
    public void loadsTheShippedLanguages() {
        RegionViewModel model = new RegionViewModel(RuntimeEnvironment.getApplication());
        // Runs anything the model posted to the main thread, so getMessages has a value before it
        // is read.
        ShadowLooper.idleMainLooper();
        List<RegionModelItem> regions = model.getMessages().getValue();
        assertEquals(8, regions.size());
        assertEquals("en", regions.get(0).getLanguageCode());
        assertEquals(regions, model.getRegionList());
    }
}
