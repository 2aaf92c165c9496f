/*
 * Bundles an Int videoRes with title and subtitle strings.
 */
package com.obtarix.routemap.model

data class VideoItem(
    val videoRes: Int,
    val title: String,
    val subtitle: String
)
