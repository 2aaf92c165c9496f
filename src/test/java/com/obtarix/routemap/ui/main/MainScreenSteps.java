/*
 * Static helpers for steps that several main-screen tests share. pick opens a field, feeds one
 * search result straight into the view model and taps it, so no real place search runs.
 */
package com.obtarix.routemap.ui.main;

import android.view.View;
import android.widget.TextView;
import com.obtarix.routemap.model.SearchResult;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;

/** The user's steps on the main screen that several tests take. */
public final class MainScreenSteps {

    /**
     * The private constructor prevents instances; only the static helpers are used.
     */
    private MainScreenSteps() {
    }

    /** Taps [view] and lets the main looper run for a second. */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** True when [root] or a view inside it shows [text]. */
    public static boolean shows(View root, CharSequence text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText walks root and its descendants and collects each view whose text
        // contains the given text, ignoring case.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Taps [opener], lets the place search answer with one place and taps that place. */
    public static void pick(MainActivity main, View opener, double lat, double lon) {
        click(opener);
        // Replacing the view model's search results with one place at lat and lon is what the
        // opened sheet's list then shows.
        main.getMainViewModel().getSearchResults().setValue(new ArrayList<>(Collections.singletonList(new SearchResult("place", "city", "Place", "Place", lat, lon))));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Position 0 is that single result. Its view holder exists only after the idle above has
        // laid out the list; without it this would be null.
        click(main.bindingBottom.routeList.findViewHolderForAdapterPosition(0).itemView);
    }

    /** The text of the message the main screen shows (its Snackbar); null while none shows. */
    public static String message(MainActivity main) {
        TextView text = main.findViewById(com.google.android.material.R.id.snackbar_text);
        // A null view means no Snackbar is in the hierarchy, and then null is returned.
        return text == null ? null : text.getText().toString();
    }
}
