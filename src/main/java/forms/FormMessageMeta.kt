/*
 * Reads a message's form entries once at construction. Missing or wrongly typed entries come out
 * null, and the field map becomes a FormField.
 */
package forms

import java.util.Hashtable

/**
 * The form part of a chat message's metadata: whether the question may be skipped, the visitor
 * field it fills, and the department options or suggestions offered with it.
 */
class FormMessageMeta(map: Hashtable<*, *>) {
    /**
     * Only a Boolean true makes the question skippable; a missing or non-Boolean entry gives
     * false.
     */
    val skippable: Boolean = map["skippable"] as? Boolean ?: false

    /** The visitor field the question fills; null for department questions. */
    val field: FormField? = (map["field"] as? Hashtable<*, *>)?.let { FormField(it) }

    /** Department options; null when the question is asked as plain text. */
    val options: List<*>? = map["options"] as? List<*>

    /** Suggestions offered with the question; null when there are none. */
    val suggestions: List<*>? = map["suggestions"] as? List<*>
}
