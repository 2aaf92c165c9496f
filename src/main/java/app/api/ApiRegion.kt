/*
 * A closed set of region names; the entries carry no values.
 */
package app.api

/** The data centre a chat app key belongs to; the key's suffix after "_" names it (see LiveChatInitCoroutine). */
enum class ApiRegion {
    US,
    EU,
    CN,
    IN,
    AU,
    JP,
    CA,
    SA,
}
