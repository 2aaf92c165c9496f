/*
 * Holds email, uid and mail_list, all required and non-null.
 */
package com.obtarix.routemap.model

data class MailResponse(
    val email: String,
    val uid: String,
    val mail_list: Int,
)
