/*
 * Holds one value, so it names the only failure kind.
 */
package chatcallbacks

/** Why a started chat could not be handed to the start-chat callback. */
enum class StartChatErrorType {
    ChatNotFound
}
