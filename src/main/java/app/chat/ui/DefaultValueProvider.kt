/*
 * Supplies default values through seven shared instances, one per id, and computes the value again
 * on each invoke. Lists, Gson and ListHolder are created fresh each time, and the LiveChatUtil
 * settings are read at call time.
 */
package app.chat.ui

import com.zoho.livechat.android.utils.LiveChatUtil
import com.google.gson.Gson

internal class DefaultValueProvider private constructor(private val id: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (id) {
            0 -> arrayListOf<String>()
            1 -> Gson()
            2 -> LiveChatUtil.isFileSharingEnabled()
            3 -> LiveChatUtil.isVoiceMessageEnabled()
            4 -> ListHolder()
            5 -> LiveChatUtil.getAnnonID()
            else -> Unit
        }
    }

    companion object {
        val newList = DefaultValueProvider(0)
        val sessionProvider = DefaultValueProvider(1)
        val fileSharingCheck = DefaultValueProvider(2)
        val voiceCheck = DefaultValueProvider(3)
        val newHelper = DefaultValueProvider(4)
        val anonIdProvider = DefaultValueProvider(5)
        /**
         * Id 6 falls through to else and returns Unit.
         */
        val noOp = DefaultValueProvider(6)
    }
}
