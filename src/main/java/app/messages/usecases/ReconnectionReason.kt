/*
 * Names why a transcript sync runs: the top or bottom of the history, loading more, jumping to a
 * message, or reconnecting.
 */
package app.messages.usecases

/** Which part of a conversation's history a transcript sync fetches, and why. */
enum class ReconnectionReason {
    Top, Bottom, LoadMore, ScrollToMessage, Reconnection
}
