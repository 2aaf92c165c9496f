/*
 * Holds an optional referral code, refer count and message, all null by default.
 */
package com.obtarix.routemap.model

data class referralData(
    val referralCode : String? = null,
    val referCount : Int? = null,
    val message : String? = null
)
