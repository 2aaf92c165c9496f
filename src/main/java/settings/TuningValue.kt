/*
 * Animation tuning constants stored as Double and read as whichever numeric type the calling code
 * uses.
 */
package settings

/**
 * Shape numbers of the route animation's curves and photo frame scales.
 */
enum class TuningValue(val number: Double) {
    // Overshoot of the intro zoom's ease-out-back curve (the usual 1.70158 gives a ~10 % overshoot).
    INTRO_INFLEXION(1.70158),
    // Photo frame scale when it starts to grow in.
    PHOTO_FRAME_START_SCALE(0.0),
    // Photo frame scale when it starts to pause; the grow-in ends at one minus this.
    PHOTO_FRAME_PAUSE_SCALE(0.5);

    /** The number as the type the caller works in (Double, Float or Int). */
    inline fun <reified T> value(): T = when (T::class) {
        // A Double narrowed to Float: 1.70158 becomes 1.70158f.
        Float::class -> number.toFloat()
        // toInt truncates toward zero, so INTRO_INFLEXION reads as 1 and PHOTO_FRAME_PAUSE_SCALE
        // reads as 0.
        Int::class -> number.toInt()
        else -> number
    } as T
}
