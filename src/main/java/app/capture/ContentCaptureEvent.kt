package app.capture

import app.integration.TypedHolder

/**
 * A content capture event with its id, time, type and optional view structure.
 */
data class ContentCaptureEvent(
    val id: Int,
    val timestamp: Long,
    val type: ContentCaptureType,
    val structureCompat: TypedHolder?
)
