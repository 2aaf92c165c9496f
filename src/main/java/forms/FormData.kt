/*
 * Wraps the server map of a whole form, reading its entries once at construction with safe casts.
 * A missing or wrongly typed type gives "". Only the Hashtable entries of the fields list become
 * FormField; other entries are dropped.
 */
package forms

import java.util.Hashtable

/**
 * A whole chat form as fetched from the visitor configuration: its kind ("conversation" or a
 * pre-chat form), its fields and the names and text it is shown with. A null map gives an empty
 * form.
 */
class FormData(map: Hashtable<*, *>?) {
    /**
     * Every property reads from this map, so a null map yields all the defaults.
     */
    private val source: Map<*, *> = map ?: emptyMap<Any?, Any?>()

    /** "conversation" for a form asked inside the chat; anything else is a pre-chat form. */
    @JvmField
    val type: String = source["type"] as? String ?: ""

    /** The form's fields in the order they are asked. */
    @JvmField
    val fields: List<FormField> =
        (source["fields"] as? List<*>).orEmpty().filterIsInstance<Hashtable<*, *>>().map { FormField(it) }

    /** Name the form's messages are shown under. */
    val senderName: String? = source["sender_name"] as? String

    /** Text shown when the form opens; blank means the default "form not filled" text. */
    val message: String? = source["message"] as? String

    /** The name a new chat shows for its operator while the form runs. */
    val attenderName: String?
        get() = senderName

    /**
     * Prints the map as received, or "{}" for a null map.
     */
    override fun toString(): String = source.toString()
}
