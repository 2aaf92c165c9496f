// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's knowledge-base response mapping (not served): reads the chat server's resource answers.
package com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import items.CategoryItem

internal object ArticlesParser {
    /** The categories of a resources/categories answer. */
    fun categories(body: String): List<CategoryItem> =
        JsonParser.parseString(body).asJsonObject.getAsJsonArray("data").map {
            val o = it.asJsonObject
            CategoryItem(text(o, "id"), text(o, "name"))
        }

    /** The articles of a resources/articles answer. */
    fun articles(body: String): List<SalesIQResource.Data> =
        JsonParser.parseString(body).asJsonObject.getAsJsonArray("data").map { article(it.asJsonObject) }

    /** The article of a resources/articles/{id} (or vote) answer. */
    fun article(body: String): SalesIQResource.Data = article(JsonParser.parseString(body).asJsonObject.getAsJsonObject("data"))

    private fun article(o: JsonObject): SalesIQResource.Data {
        val stats = o.getAsJsonObject("stats")?.let { s ->
            SalesIQResource.Stats(s.get("viewed")?.asInt ?: 0).apply {
                liked = s.get("liked")?.asInt
                disliked = s.get("disliked")?.asInt
            }
        }
        return SalesIQResource.Data(text(o, "id"), stats).apply {
            title = text(o, "title")
            categoryId = text(o, "category_id")
            categoryName = text(o, "category_name")
            content = text(o, "content")
            language = o.getAsJsonObject("language")?.let { SalesIQResource.Language(text(it, "code")) }
        }
    }

    private fun text(o: JsonObject, key: String): String? = o.get(key)?.takeIf { !it.isJsonNull }?.asString
}
