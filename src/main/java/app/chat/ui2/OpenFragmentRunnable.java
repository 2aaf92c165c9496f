/*
 * Opens the input card fragment for an action card holder's message, running after the short delay
 * posted from the holder's click. It passes the message meta as JSON and stacks the fragment over
 * the activity content on the back stack.
 */
package app.chat.ui2;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.article.ui.InputCardFragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import network.GsonProvider;

public final class OpenFragmentRunnable implements Runnable {
    public final ActionCardHolder holder;

    public OpenFragmentRunnable(ActionCardHolder actionCardHolder) {
        this.holder = actionCardHolder;
    }

    @Override
    public final void run() {
        // The holder's view context must be an AppCompatActivity, otherwise this cast fails.
        FragmentManager supportFragmentManager = ((AppCompatActivity) this.holder.actionView.getContext()).getSupportFragmentManager();
        InputCardFragment inputCardFragment = new InputCardFragment();
        inputCardFragment.presenter = new MetaUpdateListener(this);
        Bundle bundle = new Bundle();
        // The fragment receives the meta as a JSON string under the "data" key.
        bundle.putString("data", GsonProvider.getGson().toJson(this.holder.message.getMeta()));
        inputCardFragment.setArguments(bundle);
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(android.R.id.content, inputCardFragment, null);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss does not throw if the activity has already saved its state,
        // though the addition may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
