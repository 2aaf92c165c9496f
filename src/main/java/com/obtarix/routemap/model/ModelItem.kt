package com.obtarix.routemap.model

import com.obtarix.routemap.model.route.ModelCategory
import com.obtarix.routemap.model.route.ModelType

/**
 * img alone is mutable; nodeCount defaults to 1.
 */
data class ModelItem(
    val id: Int,
    val uri : String,
    val marker : String,
    var img : String,
    val type: ModelType,
    val model: ModelCategory,
    val paid : Boolean,
    val objects : List<ObjectsItem>,
    val nodeCount: Int = 1
)
