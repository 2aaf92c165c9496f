/*
 * Reacts to the end of a MediaPlayer playback by advancing the host activity. The host's concrete
 * type depends on kind: IntroActivity for 0 and StoriesActivity for any other value.
 */
package actions;

import android.media.MediaPlayer;

import androidx.activity.ComponentActivity;

import com.obtarix.routemap.ui.intro.IntroActivity;
import com.obtarix.routemap.ui.main.StoriesActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final ComponentActivity target;

    public VideoCompletionListener(ComponentActivity host, int i) {
        this.kind = i;
        this.target = host;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        ComponentActivity activity = this.target;
        switch (this.kind) {
            case 0:
                IntroActivity introActivity = (IntroActivity) activity;
                // While shouldAnimate is set, each completion increments currentPage. When it
                // reaches 1, for example going from 0 after the first clip, shouldAnimate is
                // cleared and setupVideo runs. Otherwise pageCount increments and setupVideo runs
                // again.
                if (introActivity.shouldAnimate) {
                    introActivity.currentPage++;
                    if (introActivity.currentPage == 1) {
                        introActivity.shouldAnimate = false;
                        introActivity.setupVideo();
                    }
                    break;
                } else {
                    introActivity.pageCount++;
                    introActivity.setupVideo();
                    break;
                }
            default:
                int start = StoriesActivity.START_POSITION;
                ((StoriesActivity) activity).advanceVideo();
                break;
        }
    }
}
