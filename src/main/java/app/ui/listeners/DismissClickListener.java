package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.obtarix.routemap.ui.main.MainActivity;
import com.obtarix.routemap.ui.video.VideoActivity;

/**
 * Every variant simply dismisses the dialog; the variant number does not change the behavior.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final AlertDialog $dialog;
    public final int variant;

    public DismissClickListener(AlertDialog alertDialog2, int i) {
        this.variant = i;
        this.$dialog = alertDialog2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The variant only selects which activity's constant gets read; the result is never used.
        int i = this.variant;
        AlertDialog alertDialog2 = this.$dialog;
        switch (i) {
            case 0:
                int i2 = MainActivity.DEFAULT_INT;
                alertDialog2.dismiss();
                return;
            case 1:
                int i3 = VideoActivity.INITIAL_STATE;
                alertDialog2.dismiss();
                return;
            default:
                int i4 = VideoActivity.INITIAL_STATE;
                alertDialog2.dismiss();
                return;
        }
    }
}
