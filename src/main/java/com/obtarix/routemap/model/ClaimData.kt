/*
 * Pairs a user ID with a referrer code; either may be null.
 */
package com.obtarix.routemap.model

data class ClaimData (val userId: String?, val referrerCode: String?)
