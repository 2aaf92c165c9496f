/*
 * Picks the text for a failed chat transfer by error code, using a generic message for any
 * unrecognised code, and passes it to J_2.i with 0.
 */
package app.chat.ui

import com.obtarix.routemap.R
import com.zoho.livechat.android.utils.J_2
import app.chat.errors.ChatErrorCode

fun TransferErrorToastCoroutine(errorCode: Int, chatFragment: ChatFragment) {
    val message = if (errorCode == ChatErrorCode.NO_ONLINE_USER_IN_DEPARTMENT.code) {
        chatFragment.getString(R.string.chat_transfer_no_agent)
    } else if (errorCode == ChatErrorCode.CHAT_TRANSFER_ALREADY_IN_PROGRESS.code) {
        chatFragment.getString(R.string.chat_transfer_in_progress)
    } else {
        chatFragment.getString(R.string.mobilisten_something_went_wrong)
    }
    J_2.i(0, message)
}
