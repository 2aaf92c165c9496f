/*
 * Email with a mail_list number that defaults to 1.
 */
package com.obtarix.routemap.model

data class MailData(
    val email: String,
    val mail_list: Int = 1
)
