/*
 * Each constant carries its lowercase wire word; read it through value, not name.
 */
package vote

/** A visitor's verdict on a knowledge-base article; [value] is the word the chat server takes. */
enum class VoteType(val value: String) {
    Liked("liked"),
    Disliked("disliked")
}
