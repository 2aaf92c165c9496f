package com.obtarix.routemap.model

/** Body of a rating sent to the feedback service from the settings rate-us sheet. */
data class FeddbackData(
    val app: String,
    val type: String,
    val rating: Int,
    val message: String,
    val platform: String,
    val appVersion: String,
    val osVersion: String,
    val device: String,
)
