/*
 * Holds an id and a success flag defaulting to false.
 */
package com.obtarix.routemap.model

data class HelpResponse(
    val success : Boolean = false,
    val id : Int
)
