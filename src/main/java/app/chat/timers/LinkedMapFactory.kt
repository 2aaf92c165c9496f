/*
 * Provides a lambda that returns a new, empty, insertion-ordered LinkedHashMap on each call.
 */
package app.chat.timers

import java.util.LinkedHashMap

internal val linkedMapFactory: () -> LinkedHashMap<Any?, Any?> = { linkedMapOf() }
