/*
 * Fills a missing or null id with a random number string, then parses the RoutePoint with a
 * default Gson.
 */
package com.obtarix.routemap.model.route

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class RoutePointDeserializer : JsonDeserializer<RoutePoint> {
    private val fallbackGson = Gson()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RoutePoint {
        // Copied so adding an id leaves the input tree untouched.
        val obj = json.asJsonObject.deepCopy()

        // Points without an id get a random one.
        if (!obj.has("id") || obj.get("id").isJsonNull) {
            obj.addProperty("id", Math.random().toString())
        }

        // Plain Gson lacks this adapter, so parsing never recurses back here.
        return fallbackGson.fromJson(obj, typeOfT)
    }
}
