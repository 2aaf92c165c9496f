/*
 * Builds ClaimActivity with no intent and expects one click on its containerLayout to leave the
 * activity finishing.
 */
package com.obtarix.routemap.ui.threeD;

import static com.obtarix.routemap.ui.threeD.ModelScreens.click;
import static org.junit.Assert.assertTrue;

import com.obtarix.routemap.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the claim page (nothing in the app starts it; it opens as the manifest declares it) closes on its button. */
@RunWith(RobolectricTestRunner.class)
public class ClaimPageTest {

    @Test
    public void buttonClosesPage() {
        ClaimActivity claim = Robolectric.buildActivity(ClaimActivity.class).setup().visible().get();
        // The click helper also idles the main looper, so any finish posted by the handler has run
        // before the check.
        click(claim.findViewById(R.id.containerLayout));
        assertTrue(claim.isFinishing());
    }
}
