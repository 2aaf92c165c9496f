package app.chat.ui2;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.article.ui.InputCardFragment;
import compat.HostActivity;
import network.GsonProvider;

/**
 * Opens the input card fragment over the host activity's content view.
 */
public final class OpenFragmentRunnable implements Runnable {
    public final ActionCardHolder holder;

    public OpenFragmentRunnable(ActionCardHolder actionCardHolder) {
        this.holder = actionCardHolder;
    }

    @Override
    public final void run() {
        // The holder's view context must be a HostActivity, otherwise this cast fails.
        FragmentManager supportFragmentManager = ((HostActivity) this.holder.actionView.getContext()).getSupportFragmentManager();
        InputCardFragment inputCardFragment = new InputCardFragment();
        inputCardFragment.updateListener = new MetaUpdateListener(this);
        Bundle bundle = new Bundle();
        // The message meta travels as JSON under the "data" key.
        bundle.putString("data", GsonProvider.gson.toJson(this.holder.message.getMeta()));
        inputCardFragment.setArguments(bundle);
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
        transaction.f(android.R.id.content, inputCardFragment, null, 1);
        // Added to the back stack so back navigation closes the fragment.
        transaction.c(null);
        transaction.e(true);
    }
}
