/*
 * Every field is nullable and defaults to null, data included.
 */
package com.obtarix.routemap.model

data class InviteCodeResponse(
    val data: referralData? = null,
    val status: String? = null,
    val message: String? = null
)
