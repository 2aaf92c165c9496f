/*
 * Holds an item's id, optional texture, and a reassignable thump string.
 */
package com.obtarix.routemap.model

data class ObjectsItem(
    val texture: String?,
    var thump: String, val id : String)
