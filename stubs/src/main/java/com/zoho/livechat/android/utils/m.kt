// Stand-in for the obfuscated chat SDK class com.zoho.livechat.android.utils.m (not served): reads a colour attribute of the context's theme.
package com.zoho.livechat.android.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.zoho.livechat.android.provider.MobilistenInitProvider
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue

object m {
    @JvmStatic
    fun g(context: Context?, attr: Int): Int {
        if (context == null) return 0
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        // A colour state list (the platform's text colours) gives its default colour.
        if (value.type == TypedValue.TYPE_STRING && value.resourceId != 0 && context.resources.getResourceTypeName(value.resourceId) == "color") {
            return androidx.core.content.ContextCompat.getColor(context, value.resourceId)
        }
        return value.data
    }

    /** The theme's accent colour, used for links in chat dialogs; 0 without a context. */
    @JvmStatic
    fun c(context: Context?): Int = if (context == null) 0 else g(context, android.R.attr.colorAccent)

    /** The resource (e.g. a drawable) the theme attribute [attr] points at; 0 when it points at none. */
    @JvmStatic
    fun m(context: Context?, attr: Int): Int {
        if (context == null) return 0
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.resourceId else 0
    }

    /** [color] with its alpha set to [percent] of fully opaque. */
    @JvmStatic
    fun l(color: Int, percent: Int): Int = androidx.core.graphics.ColorUtils.setAlphaComponent(color, percent * 255 / 100)

    /** The MIME type the content resolver reports for [uri]; null when unknown or without the app. */
    @JvmStatic
    fun k(uri: Uri?): String? = uri?.let { MobilistenInitProvider.a?.contentResolver?.getType(it) }

    /** The SDK's localized time-unit labels (index 12 is the remaining-time unit); empty here without the SDK. */
    @JvmField
    val a: Array<String> = java.util.Collections.nCopies(13, "").toTypedArray()

    /** Name of the SDK's chat theme ("DARK" for the dark one); null here, as no SDK theme is set. */
    @JvmStatic
    fun n(context: Context): String? = null

    /** A filled oval in [color], used as a badge background. */
    @JvmStatic
    fun e(color: Int): Drawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.OVAL
        shape.setColor(color)
        return shape
    }

    /** A rounded rectangle filled with [color] and an optional stroke. */
    @JvmStatic
    fun f(color: Int, strokeWidth: Int, strokeColor: Int, radius: Float): Drawable {
        val shape = GradientDrawable()
        shape.setColor(color)
        shape.cornerRadius = radius
        if (strokeWidth > 0) shape.setStroke(strokeWidth, strokeColor)
        return shape
    }

    /** The SDK's parsed dial-code-to-country table, filled on first use by the country search. */
    @JvmField
    var b: java.util.Hashtable<*, *>? = null

    /** The SDK's country-to-dial-code table, filled on first use by the telephone card. */
    @JvmField
    var c: java.util.Hashtable<*, *>? = null

    /** The SDK's full country list, shown for a blank search: a row for each entry of its dial-code table, sorted by country name. */
    @JvmStatic
    fun h(): ArrayList<Any?> =
        ArrayList<Any?>(app.ui.listeners.InputTextWatcher.countryCodes().map { (code, name) -> chat.model.CountryItem(code as String, name as String) }.sorted())
}
