// Stand-in for the Mapbox camera-animation plugin's CameraAnimatorOptions (not served): the values
// an animator moves through, where it starts, and who asked for it.
package camera

class AnimatorTargets<T>(val targets: Array<T>, val startValue: T?, val owner: String?)
