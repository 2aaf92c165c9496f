/*
 * When run, checks the text held in a state against a fixed set of map-link patterns. On a match
 * it hands the trimmed text to a callback and stores false in the second state; otherwise it
 * stores true. With skip set, neither state is changed and the callback is not called.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.text.StringsKt;

import kotlin.Unit;

public final class MapsLinkCheck implements Function0 {
    public final boolean skip;
    public final Function1 onMapsLink;
    public final MutableState link;
    public final MutableState isValid;

    @Override
    public final Object invoke() {
        if (!skip) {
            State linkState = link;
            String url = StringsKt.trim((String) linkState.getValue()).toString();
            // Matching is a case-sensitive substring search on the trimmed text, so surrounding
            // spaces do not matter but a difference in letter case prevents a match.
            if (StringsKt.contains(url, "google.co.in/maps/dir/", false) || StringsKt.contains(url, "maps.app.goo.gl/", false) || StringsKt.contains(url, "google.com/maps/dir", false) || StringsKt.contains(url, "maps.google.com", false) || StringsKt.contains(url, "goo.gl/maps", false)) {
                String trimmed = StringsKt.trim((String) linkState.getValue()).toString();
                onMapsLink.invoke(trimmed);
                isValid.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
        if (!skip) {
            isValid.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }

    public MapsLinkCheck(boolean skip, Function1 onMapsLink, MutableState link, MutableState isValid) {
        this.skip = skip;
        this.onMapsLink = onMapsLink;
        this.link = link;
        this.isValid = isValid;
    }
}
