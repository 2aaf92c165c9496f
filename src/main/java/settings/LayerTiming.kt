/*
 * Durations of the route animation's steps, turned into frame counts or a total photo-hold time.
 * frames uses integer division, so it rounds down: 1500 ms at 24 fps gives 36 frames, and 500 ms
 * at 25 fps gives 12, not 12.5.
 */
package settings

/**
 * How long each step of the route animation lasts, in milliseconds of the finished video; the
 * animator turns them into frame counts at its frame rate.
 */
enum class LayerTiming(val millis: Int) {
    // The camera zooms from the whole route down to the first leg.
    INTRO(3000),
    // The outgoing model fades out while the next one fades in.
    MODEL_FADE(1000),
    // A country layer fades in, holds and fades out while the route crosses it.
    COUNTRY_FLASH(1500),
    // A point's photo frame grows in or shrinks out.
    FRAME_FADE(500),
    // A point's photo frame stays on screen.
    FRAME_PAUSE(2000);

    /** Whole frames at [frameRate] frames per second; 500 ms at 30 fps gives 15. */
    fun frames(frameRate: Int): Int = millis * frameRate / 1000

    /**
     * Each photo point costs 500 × 2 + 2000 = 3000 ms, so 4 points hold 12000 ms and zero points
     * give 0.
     */
    companion object {
        /** Time the photo frames of [photoCount] points hold the camera: fade in, pause, fade out each. */
        fun totalPauseMillis(photoCount: Int): Int =
            photoCount * (FRAME_FADE.millis * 2 + FRAME_PAUSE.millis)
    }
}
