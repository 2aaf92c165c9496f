/*
 * Lists the actions on a single message: five chosen from the options sheet, and Read for marking
 * it.
 */
package app.message.actions

/** What the visitor can do with a chat message from its options sheet, or mark it as. */
enum class MessageAction {
    Copy,
    Reply,
    Edit,
    Delete,
    Retry,
    Read,
}
