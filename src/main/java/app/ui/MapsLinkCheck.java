package app.ui;

import runtime.MutableValue;
import runtime.ReadableValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import strings.StringExtensions;

import core.Unit;

/**
 * When skip is false, a link that matches a maps pattern goes to onMapsLink and sets isValid to
 * false, and any other link sets isValid to true. When skip is true, nothing happens.
 */
public final class MapsLinkCheck implements Function0 {
    public final boolean skip;
    public final Function1 onMapsLink;
    public final MutableValue link;
    public final MutableValue isValid;

    @Override
    public final Object invoke() {
        if (!skip) {
            ReadableValue linkState = link;
            String url = StringExtensions.trim((String) linkState.getValue()).toString();
            // The checks are substring and case-sensitive tests on the trimmed text, so a pattern
            // anywhere in the text counts.
            if (StringExtensions.contains(url, "google.co.in/maps/dir/", false) || StringExtensions.contains(url, "maps.app.goo.gl/", false) || StringExtensions.contains(url, "google.com/maps/dir", false) || StringExtensions.contains(url, "maps.google.com", false) || StringExtensions.contains(url, "goo.gl/maps", false)) {
                // Reads and trims the value again, so the callback receives the current trimmed
                // link.
                String trimmed = StringExtensions.trim((String) linkState.getValue()).toString();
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

    public MapsLinkCheck(boolean skip, Function1 onMapsLink, MutableValue link, MutableValue isValid) {
        this.skip = skip;
        this.onMapsLink = onMapsLink;
        this.link = link;
        this.isValid = isValid;
    }
}
