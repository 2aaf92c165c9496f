package handlers

/**
 * What an attachment click reports back: the holder that was tapped and the result code of its
 * kind (3 file, 4 audio).
 */
class ResultHandler(@JvmField val holder: Any, @JvmField val code: Int)
