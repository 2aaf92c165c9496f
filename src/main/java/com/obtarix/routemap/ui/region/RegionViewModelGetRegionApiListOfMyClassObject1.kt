/*
 * Gson type token that captures ArrayList<RegionModelItem?>? for parsing a JSON array of region
 * items.
 */
package com.obtarix.routemap.ui.region

import com.google.gson.reflect.TypeToken
import com.obtarix.routemap.model.RegionModelItem

class RegionViewModelGetRegionApiListOfMyClassObject1 : TypeToken<ArrayList<RegionModelItem?>?>() {
}
