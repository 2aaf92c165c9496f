/*
 * Groups a user's username, email, full name and photo URL strings.
 */
package com.obtarix.routemap.model

data class User(
    val username: String,
    val email: String,
    val full_name: String,
    val photo_url: String
)
