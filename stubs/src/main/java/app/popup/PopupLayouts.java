// Calls Compose ui's Popup with an explicit composer (the caller is compiled-form code).
package app.popup;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.window.AndroidPopup_androidKt;
import androidx.compose.ui.window.PopupPositionProvider;
import androidx.compose.ui.window.PopupProperties;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PopupLayouts {
    private PopupLayouts() {
    }

    @SuppressWarnings("unchecked")
    public static void popup(PopupPositionProvider positioner, Function0<Unit> onDismissRequest,
            PopupProperties properties, Function2<? super Composer, ? super Integer, ?> content,
            Composer composer, int changed, int defaults) {
        AndroidPopup_androidKt.Popup(positioner, onDismissRequest, properties,
                (Function2<? super Composer, ? super Integer, Unit>) content, composer, changed, defaults);
    }
}
