/*
 * Holds an optional Data payload and status string, both null by default.
 */
package com.obtarix.routemap.model

data class AdsResponse (
    val data: Data? = null,
    val status: String? = null
)
