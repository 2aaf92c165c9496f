/*
 * Gson type token that captures List<ModelItem?>? so a JSON array can be parsed despite type
 * erasure.
 */
package com.obtarix.routemap.ui.main.composeview

import com.google.gson.reflect.TypeToken
import com.obtarix.routemap.model.ModelItem

class BottomSheetModelViewModelParseJsonModelItemsItemType1 : TypeToken<List<ModelItem?>?>() {
}
