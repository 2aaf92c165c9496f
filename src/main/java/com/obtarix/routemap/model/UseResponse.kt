/*
 * Holds one success flag, which stays false unless given otherwise.
 */
package com.obtarix.routemap.model

data class UseResponse(
    val success: Boolean = false
)
