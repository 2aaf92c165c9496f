/*
 * Wraps one path's point geometry, which may be null when absent.
 */
package com.obtarix.routemap.model

data class Path(
    val points: Points?
)
