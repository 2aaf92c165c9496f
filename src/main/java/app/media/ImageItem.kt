package app.media

/**
 * One image of a conversation as the full-screen image pager shows it.
 */
class ImageItem {
    var path: String? = null
}
