/*
 * Tests the video view of IntroActivity through ShadowVideoView. Robolectric plays no media, so
 * the test fires the prepared and completion listeners itself and then reads which raw resource
 * the view is set to.
 */
package com.obtarix.routemap.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import com.obtarix.routemap.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVideoView;

/** The onboarding video: when the intro video ends, the "what is new" video follows and repeats. */
@RunWith(RobolectricTestRunner.class)
public class IntroVideoTest {

    /** Opening the intro plays its video as soon as it is prepared. */
    @Test
    public void introVideoPlaysWhenPrepared() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().visible().get();
        // The activity's own prepared listener is called with a fresh MediaPlayer in place of the
        // system's callback.
        Shadows.shadowOf(intro.binding.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(intro.binding.videoView.isPlaying());
    }

    @Test
    public void introVideoEndSwitchesToWhatIsNew() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().visible().get();
        ShadowVideoView video = Shadows.shadowOf(intro.binding.videoView);
        // A raw-resource URI ends in the resource id, so matching "/" plus the id identifies which
        // video is loaded.
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.video_mfg_3));

        // The first completion turns shouldAnimate off and switches the source to the what-is-new
        // video.
        video.getOnCompletionListener().onCompletion(null);
        assertFalse(intro.shouldAnimate);
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.what_is_new));

        // Each later end plays it again.
        video.getOnCompletionListener().onCompletion(null);
        // After the second end pageCount is still 1, so the video repeats in place and does not
        // advance a page.
        assertEquals(1, intro.pageCount);
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.what_is_new));
    }
}
