package callbacks

/**
 * Handed to the image download of a chat push; its callers in the tree only pass it on, so it has
 * no members yet.
 */
interface NotificationCallback
