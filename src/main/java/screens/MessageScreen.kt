/*
 * A contract that gives shared chat code a screen's message text field.
 */
package screens

import android.widget.EditText

/**
 * A screen with a message box; its text is cleared once the message has been sent.
 */
interface MessageScreen {
    val messageInput: EditText
}
