/*
 * A MapPlugin subtype that adds nothing; its string and listener go straight to MapPlugin.
 */
package app.map.style;

public final class CoursePlugin extends MapPlugin {
    public CoursePlugin(String str, Listener listener) {
        super(str, listener);
    }
}
