/*
 * Reads the bundled languages.json asset, parses it into region items, keeps the full list on the
 * view model and posts it to the view model's LiveData.
 */
package app.region.ui

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtarix.routemap.model.RegionModelItem
import com.obtarix.routemap.ui.region.RegionViewModel

class RegionLanguageLoader(val viewModel: RegionViewModel) {
    suspend fun loadLanguages() {
        val response = viewModel.application.assets.open("languages.json").bufferedReader().use { it.readText() }
        val regions: List<RegionModelItem> =
            Gson().fromJson(response, object : TypeToken<List<RegionModelItem>>() {}.type)
        viewModel.regionList = regions
        viewModel.messagesMutable.postValue(regions.filter {
            it.language?.lowercase()?.contains("".lowercase()) == true
        })
    }
}
