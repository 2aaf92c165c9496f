package models

import com.google.gson.JsonArray

/**
 * A titled group of tags in a tag list (MultiViewAdapter view type 2): each tag is a chip.
 */
class SectionItem(val title: String?, val tags: JsonArray?)
