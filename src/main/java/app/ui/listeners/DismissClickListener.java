/*
 * Closes the given AlertDialog on click; every variant makes the same dismiss call, so the variant
 * has no effect on behaviour.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final AlertDialog $dialog;
    public final int variant;

    public DismissClickListener(AlertDialog alertDialog2, int i) {
        this.variant = i;
        this.$dialog = alertDialog2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        AlertDialog alertDialog2 = this.$dialog;
        // Any int, including negative ones, ends in dismiss(); variant-specific behaviour would
        // need its own case here.
        switch (i) {
            case 0:
                alertDialog2.dismiss();
                return;
            case 1:
                alertDialog2.dismiss();
                return;
            default:
                alertDialog2.dismiss();
                return;
        }
    }
}
