package progress

/**
 * One progress step of a long task, handed to the progress callback that waits for it.
 */
class ProgressEvent
