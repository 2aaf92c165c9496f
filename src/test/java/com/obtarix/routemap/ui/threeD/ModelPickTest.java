/*
 * Picks a free model and a line colour from the middle stop of a three-point route. The bike row
 * opens a colour chooser, contentDialog, and row 1 of its colorList is taken. imageBottom then
 * opens the palette panel, where thumbnail 3 is tapped. Once RESULT_OK is delivered to
 * MainActivity, the stop must carry the bike's model file, marker and chosen texture, and the map
 * manager's line colour must be the palette entry.
 */
package com.obtarix.routemap.ui.threeD;

import static com.obtarix.routemap.ui.threeD.ModelScreens.click;
import static com.obtarix.routemap.ui.threeD.ModelScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.obtarix.routemap.R;
import com.obtarix.routemap.model.route.RoutePoint;
import com.obtarix.routemap.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 1: long-press a route point, pick a free model and a line colour, and see them on the map. */
@RunWith(RobolectricTestRunner.class)
public class ModelPickTest {

    @Test
    public void picksFreeModelAndColour() {
        MainActivity main = ModelScreens.openMain();
        ModelScreens.routeOfThree(main);
        ModelActivity picker = ModelScreens.longPressStop(main);

        // The bike comes in two colours: a chooser lists them, the second one is taken.
        click(ModelScreens.modelRow(picker, "bike"));
        assertTrue(picker.contentDialog.isShowing());
        click(row(picker.contentDialog.findViewById(R.id.colorList), 1));
        // Taking a colour closes the chooser by itself, with no confirm tap.
        assertFalse(picker.contentDialog.isShowing());
        click(picker.binding.imageBottom);
        // sceneContainer is the palette panel: it is visible while open and gone once a colour is
        // tapped.
        assertEquals(View.VISIBLE, picker.binding.sceneContainer.getVisibility());
        // The fourth colour of the palette is green.
        click(row(picker.binding.thumbnailList, 3));
        assertEquals(View.GONE, picker.binding.sceneContainer.getVisibility());
        click(picker.binding.titleText);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());

        ModelScreens.returnTo(main, picker);
        RoutePoint stop = ModelScreens.stop(main);
        assertEquals("bike", stop.getModel().getModelFile());
        assertEquals("3d/marker/bike.png", stop.getModel().getMarkerImage());
        // Chooser row 1 becomes texture bike_1.
        assertEquals("3d/texture/bike_1.png", stop.getModel().getTexture());
        // No caption or photo was added, so the stop has no annotation at all.
        assertNull(stop.getAnnotation());
        assertEquals("#00D631", main.mapManager.getLineColor());
    }
}
