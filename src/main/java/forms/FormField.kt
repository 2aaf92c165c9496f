/*
 * Wraps a server map for one form step, reading every property once at construction with safe
 * casts. A missing or wrongly typed entry becomes null, "" or false instead of failing, and
 * isTimeZone is true only for a Boolean true. title, text, values and the two resource ids may be
 * changed later; the rest stays as read. Nested maps become objects: department becomes a
 * FormMessageMeta, and config a Config whose Prompt holds another FormField, so fields nest as
 * deep as the map does.
 */
package forms

import java.util.Hashtable

/**
 * One step of the chat's bot/pre-chat form as the server sends it (a map from sendmessage.ls or
 * an entry of a form configuration): the question text, its sender and what it asks for.
 */
class FormField(map: Hashtable<*, *>?) {
    /** The raw map, kept so the field can be logged as received. */
    private val source: Map<*, *> = map ?: emptyMap<Any?, Any?>()

    /** Visitor field this step fills ("visitor_name", "visitor_email", "visitor_phone", ...). */
    val name: String? = source["name"] as? String

    /** Title shown above the field; blank titles are replaced by the caller. */
    @JvmField
    var title: String = source["title"] as? String ?: ""

    /** String resource of the default title; set by the app, never by the server. */
    @JvmField
    var titleResId: Int? = null

    /** Preset answers of the field; null when the field is free text. */
    @JvmField
    var values: List<*>? = source["values"] as? List<*>

    /** the card a field is asked with ("widget_calendar": one date, "widget_range_calendar": a from/to range); null: typed or dropdown. */
    val inputType: String? = source["input_type"] as? String

    /** the times a time-slot question offers ("10:30am", ...); null: not a time-slot question. */
    val timeSlots: List<*>? = source["time_slots"] as? List<*>

    /** whether a time-slot question also asks for the visitor's time zone. */
    val isTimeZone: Boolean = source["time_zone"] == true

    /** Question text shown in the chat; blank texts are replaced by the caller. */
    var text: String = source["text"] as? String ?: ""

    /** String resource of the default question text; set by the app, never by the server. */
    var textResId: Int? = null

    /** Name the form's messages are shown under. */
    val senderName: String? = source["sender_name"] as? String

    /** Tag the server uses to tell form messages apart. */
    val tag: String? = source["tag"] as? String

    /** Department question of this step, when the step asks for one. */
    val department: FormMessageMeta? = (source["department"] as? Hashtable<*, *>)?.let { FormMessageMeta(it) }

    /** Layout of the form's card (its input fields or a single prompt). */
    val config: Config? = (source["config"] as? Hashtable<*, *>)?.let { Config(it) }

    /** Same as [name]; the chat compares it when storing the visitor's answer. */
    val fieldKey: String?
        get() = name

    /** The name a new chat shows for its operator while the form runs. */
    val attenderName: String?
        get() = senderName

    /** The prompt the visitor is answering now, if the form has one. */
    val currentPrompt: Prompt?
        get() = config?.prompt

    /** Drops the preset answers, so the field is asked as free text. */
    fun resetValue() {
        // Only the property changes; source keeps the values, so toString still prints them.
        values = null
    }

    /**
     * Prints the map as received; later changes to title, text or values do not show.
     */
    override fun toString(): String = source.toString()

    /** Card layout of a form step: a list of input fields, or one prompt. */
    class Config(map: Hashtable<*, *>) {
        // Left as a raw list; its entries are not turned into FormField.
        val fields: List<*>? = map["fields"] as? List<*>
        // A prompt entry that is not a Hashtable gives null, and then currentPrompt is null too.
        val prompt: Prompt? = (map["prompt"] as? Hashtable<*, *>)?.let { Prompt(it) }
    }

    /** One question of a card; [data] is the visitor field it fills. */
    class Prompt(map: Hashtable<*, *>) {
        /**
         * Builds a nested FormField; the nesting ends at the first map without a data map.
         */
        val data: FormField? = (map["data"] as? Hashtable<*, *>)?.let { FormField(it) }
    }
}
