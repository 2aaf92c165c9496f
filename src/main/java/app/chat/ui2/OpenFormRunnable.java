/*
 * Opens the date range form for an input card. It runs on the main thread after the card's submit
 * button is tapped. It serialises the message meta to JSON as the form's argument, adds the form
 * over the activity's content view, and puts the transaction on the back stack.
 */
package app.chat.ui2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.article.ui.DateRangeFormFragment;
import com.google.gson.Gson;
import runtime.MultiCallback;

public final class OpenFormRunnable implements Runnable {
    public final InputCardView2 host;

    public OpenFormRunnable(InputCardView2 host) {
        this.host = host;
    }

    @Override
    public final void run() {
        InputCardView2 holder = this.host;
        // The button's context must be an AppCompatActivity, or the cast fails.
        AppCompatActivity activity = (AppCompatActivity) holder.submitButton.getContext();
        FragmentManager fm = activity.getSupportFragmentManager();
        DateRangeFormFragment f = new DateRangeFormFragment();
        // The form's callback is a MultiCallback wrapping this runnable.
        f.callback = new MultiCallback(this, 15);
        Bundle args = new Bundle();
        // The form receives the whole meta as a JSON string under the key data.
        args.putString("data", new Gson().toJson(holder.message.getMeta()));
        f.setArguments(args);
        FragmentTransaction tx = fm.beginTransaction();
        tx.add(android.R.id.content, f, null);
        // Adding to the back stack lets the Back key remove the form.
        tx.addToBackStack(null);
        // This commit does not throw if the activity has already saved its state, but the change
        // may then be lost on restore.
        tx.commitAllowingStateLoss();
    }
}
