// Calls Compose foundation's Spacer with an explicit composer (the caller is compiled-form code).
package app.layout;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class LayoutBoxes {
    private LayoutBoxes() {
    }

    /** An empty box of the modifier's size that draws only what the modifier draws. */
    public static void box(Composer composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }
}
