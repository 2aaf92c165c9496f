/*
 * Wraps one required message string as its only field.
 */
package com.obtarix.routemap.model

data class Hint(
    val message: String)
