/*
 * An enum with exactly two constants, HEADING and COURSE, for the location render mode.
 */
package app.map.style;

public enum LocationRenderMode {
    HEADING,
    COURSE
}
