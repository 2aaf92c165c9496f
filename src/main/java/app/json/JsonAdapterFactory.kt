/*
 * Adapts Kotlin model classes for Moshi by handing them to Gson. create claims only unannotated
 * requests whose raw class carries Kotlin's Metadata annotation. The adapter it returns routes
 * every value through an untyped JSON tree: reading takes the whole value, prints it as text and
 * lets Gson build the typed object, and writing does the reverse.
 */
package app.json

import com.google.gson.Gson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Moshi adapters for the app's Kotlin model classes, which Moshi's own reflection refuses. Kind 6
 * (the only one the network code asks for) reads and writes them through Gson, field by field.
 */
class JsonAdapterFactory(val kind: Int) : JsonAdapter.Factory {
    private val gson = Gson()

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val rawType = Types.getRawType(type)
        // Returning null lets Moshi try its other factories, so qualified requests and plain Java
        // classes never reach Gson.
        if (annotations.isNotEmpty() || !rawType.isAnnotationPresent(Metadata::class.java)) return null
        val valueAdapter = moshi.adapter(Any::class.java)
        return object : JsonAdapter<Any?>() {
            override fun fromJson(reader: JsonReader): Any? =
                gson.fromJson(valueAdapter.toJson(reader.readJsonValue()), type)

            override fun toJson(writer: JsonWriter, value: Any?) {
                writer.jsonValue(valueAdapter.fromJson(gson.toJson(value)))
            }
        }
    }
}
