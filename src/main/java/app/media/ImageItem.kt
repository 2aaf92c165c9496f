/*
 * Holds the path, message id and local file of one image, all null until set.
 */
package app.media

/**
 * One image of a conversation as the full-screen image pager shows it.
 */
class ImageItem {
    var path: String? = null
    /** The image message's id. */
    var id: String? = null
    /** The local copy of the image. */
    var file: java.io.File? = null
}
