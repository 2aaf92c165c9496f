/*
 * Holds placement, expiration and tag strings, each nullable and defaulting null.
 */
package com.obtarix.routemap.model

data class PromoResponse(
    val placement_id: String? = null,
    val expiration_date: String? = null,
    val tags: String? = null
)
