// Stand-in for the obfuscated chat SDK class com.zoho.livechat.android.utils.m (not served): reads a colour attribute of the context's theme.
package com.zoho.livechat.android.utils

import android.content.Context
import android.util.TypedValue

object m {
    @JvmStatic
    fun g(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.data
    }
}
