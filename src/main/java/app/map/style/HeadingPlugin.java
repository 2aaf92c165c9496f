/*
 * A MapPlugin subtype that adds nothing; its string and listener go straight to MapPlugin.
 */
package app.map.style;

public final class HeadingPlugin extends MapPlugin {
    public HeadingPlugin(String str, Listener listener) {
        super(str, listener);
    }
}
