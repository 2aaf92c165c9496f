/*
 * Two export resolutions, compared by short side: 720 for HD, 1080 for FHD.
 */
package app.prefs

/**
 * Export resolution of the route video; [shortSide] is the frame's shorter side in pixels.
 * HD is free, FHD needs premium (VideoActivityClickListener 4).
 */
enum class Resolution(val shortSide: Int) {
    HD(720),
    FHD(1080),
}
