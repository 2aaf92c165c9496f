/*
 * Wraps a single title string as a section header value.
 */
package com.obtarix.routemap.model

data class SectionHeader(val title: String)
