/*
 * Model categories, each holding a string resource id for its title.
 */
package com.obtarix.routemap.model.route

import com.obtarix.routemap.R

enum class ModelCategory(val titleId: Int) {
    FREE(R.string.category_free),
    INDIAN(R.string.category_indian),
    PRO(R.string.category_pro),
}
