/*
 * Holds the fields of a token grant; every field is non-null and must be passed to the
 * constructor.
 */
package com.obtarix.routemap.model

data class AuthTokenResponse(
    val access_token: String,
    val expires_in: Int,
    val refresh_token: String,
    val scope: String,
    val token_type: String,
    val id_token: String
)
