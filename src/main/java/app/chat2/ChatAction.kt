/*
 * Lists the operator-action modules the chat socket sends. A received module string is matched
 * against value to pick the case.
 */
package app.chat2

/**
 * The module of an operator's info message on the chat socket (what the operator did to the chat), as
 * ChatMessageHandler tells them apart; [value] is the module name the chat server sends.
 */
enum class ChatAction(val value: String) {
    Missed("missed"),
    Transfer("transfer"),
    /**
     * Several values differ from the constant names, so lookups must compare value, not name().
     */
    AcceptTransfer("acctranschat"),
    Attend("attend"),
    EndChat("endchat"),
    Forward("forward"),
    AcceptForward("acceptforward"),
    Reject("reject"),
    Block("block"),
    Feedback("feedback"),
    Rating("rating"),
    Reminder("reminder"),
    ReOpen("reopen"),
}
