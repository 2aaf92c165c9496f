/*
 * Gson type token for a single nullable SavedLocation object.
 */
package com.obtarix.routemap.ui.route

import com.google.gson.reflect.TypeToken
import com.obtarix.routemap.model.SavedLocation

class ConverterRouteFromStringListType1 : TypeToken<SavedLocation?>() {
}
