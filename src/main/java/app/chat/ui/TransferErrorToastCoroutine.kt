package app.chat.ui

import com.zoho.livechat.android.utils.J_2
import app.chat.errors.ChatErrorCode

/**
 * Picks a message for the two known transfer error codes and a general message for any other code.
 */
fun TransferErrorToastCoroutine(errorCode: Int, chatFragment: ChatFragment) {
    val message = if (errorCode == ChatErrorCode.NO_ONLINE_USER_IN_DEPARTMENT.code) {
        chatFragment.getString(2131952406)
    } else if (errorCode == ChatErrorCode.CHAT_TRANSFER_ALREADY_IN_PROGRESS.code) {
        chatFragment.getString(2131952405)
    } else {
        chatFragment.getString(2131952412)
    }
    J_2.i(0, message)
}
