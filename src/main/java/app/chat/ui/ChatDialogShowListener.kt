/*
 * When the dialog appears, sets the positive button's text color to the value m.g returns for the
 * theme's colorPrimary attribute. It then posts a task on the container that runs 80 ms later,
 * moves focus to the input field and asks InputMethodManager to show the soft keyboard for it.
 */
package app.chat.ui

import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.zoho.livechat.android.utils.m

internal class ChatDialogShowListener(private val dialog: AlertDialog, private val chatFragment: ChatFragment, private val container: LinearLayout, private val inputField: EditText) : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            val positiveButtonColor = m.g(
                chatFragment.requireContext(),
                androidx.appcompat.R.attr.colorPrimary,
            )
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(positiveButtonColor)
            container.postDelayed(Runnable {
                inputField.requestFocus()
                val inputManager =
                    inputField.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(inputField, 0)
            }, 80)
        }
    }
