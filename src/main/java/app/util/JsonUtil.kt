/*
 * Collects unrelated helpers. They turn nulls into defaults, convert recursively between org.json
 * trees and Hashtable, ArrayList and HashMap structures, and read and write streams. They also
 * unescape HTML entities, measure Rects for the four View.FOCUS_ directions, resolve styled
 * attributes, open Java members behind Kotlin reflection, and run Compose functions that place a
 * left or right aligned handle in a popup. The JSON converters call one another for nested values:
 * parseJsonString, jsonObjectToHashtable and jsonArrayToList build Java collections, while
 * toJsonString, hashtableToJsonObject, mapToJsonObject and listToJsonArray go back.
 * renderToggleItem picks an alignment and calls renderComposable. createBlurMask and
 * getOrCreateWindowCallbackWrapper keep state between calls in AndroidCache and WindowCallback.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.Window
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.TintTypedArray
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect as BoundsRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.window.PopupProperties
import com.google.common.base.Strings
import java.util.concurrent.Future
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import app.builtins.TypeChecks
import app.cache.AndroidCache
import app.calls.MemberDescriptor
import app.changes.StackFrameState
import app.compose.RestartLambda
import app.descriptors.ClassDescriptor
import app.descriptors.KotlinType
import app.descriptors.ParameterOwner
import app.descriptors.impl.ValueParameterImpl
import app.javascope.PackageFragment
import app.kinds.DescriptorKinds
import app.layout.LayoutBoxes
import app.listeners.WindowListeners
import app.popup.PopupLayouts
import app.reflection.ReflectionHelper
import app.resolve.ModuleLookup
import app.scopes.DescriptorScope
import app.scopes.FqNameHolder
import app.scopes.NameFilters
import app.selection.BackgroundColorLambdaNode
import app.selection.ClickableItemContent
import app.selection.HandleSize
import app.selection.InputHandlerLambda
import app.selection.RenderComposable
import app.selection.RenderComposable2
import app.selection.SemanticsLambda
import app.selection.ToggleItemContent
import app.ui.AlignmentSpec
import app.ui.UiModifiers
import app.ui4.UiUtils
import app.window.WindowCallback
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Serializable
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.util.Enumeration
import java.util.Hashtable
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONObject

/**
 * The object holds no fields of its own; the state some methods share is kept in AndroidCache and
 * WindowCallback.
 */
object JsonUtil {
    fun isNotNull(value: Any?): Boolean =
        value != null

    fun toBooleanOrFalse(b1: Boolean?): Boolean =
        b1 ?: false

    fun toBooleanOrTrue(b1: Boolean?): Boolean =
        b1 ?: true

    fun toIntOrZero(i: Int?): Int =
        i ?: 0

    /**
     * Goes through numberToLong, so null counts as 0 and fractions are truncated: 3.9 against
     * threshold 3 becomes 3 > 3, which is false.
     */
    fun isLongGreaterThan(value: Number?, threshold: Int): Boolean =
        numberToLong(value) > threshold

    fun isNotNullOrEmpty(value: String?): Boolean =
        !value.isNullOrEmpty()

    /**
     * The threshold is inclusive: a font scale of exactly 1.3 counts as large, 1.29 does not.
     */
    fun isLargeFontScale(context: Context): Boolean {
        val scale = context.resources.configuration.fontScale
        return scale >= 1.3f
    }

    fun createDensityScale(context: Context): Density {
        // Compose's Density(context) uses the font scale converter for this scale, falling back to
        // a linear one.
        return Density(context)
    }

    /**
     * Returns the shared cached bitmap rather than a new one, so it can be larger than the mask
     * and the next call redraws it. Example: scale 2.5 gives size ceil(2.5)*2 = 6; a cached 8x8
     * bitmap is reused, a cached 4x4 one is replaced.
     */
    fun createBlurMask(drawScope: CacheDrawScope, scale: Float): ImageBitmap {
        val size = ceil(scale).toInt() * 2
        var cachedBitmap = AndroidCache.cachedBitmap
        var cachedBlurObject = AndroidCache.cachedBlurBitmap
        var cachedCanvasObject = AndroidCache.cachedCanvas
        // Reuse the cached bitmap only while it is large enough for the requested mask
        if (cachedBitmap == null || cachedBlurObject == null || size > cachedBitmap.width || size > cachedBitmap.height) {
            // The Canvas is rebuilt together with the bitmap so it never keeps drawing into the
            // bitmap it replaced.
            cachedBitmap = ImageBitmap(size, size, ImageBitmapConfig.Alpha8)
            AndroidCache.cachedBitmap = cachedBitmap
            cachedBlurObject = Canvas(cachedBitmap)
            AndroidCache.cachedBlurBitmap = cachedBlurObject
        }
        // The canvas state is created once and shared through AndroidCache. Every call borrows it;
        // draw() puts its draw parameters back afterwards.
        if (cachedCanvasObject == null) {
            cachedCanvasObject = CanvasDrawScope()
            AndroidCache.cachedCanvas = cachedCanvasObject
        }

        val layoutDirection = drawScope.layoutDirection
        // The draw area is the whole cached bitmap, which may exceed the size computed above.
        val bitmapSize = Size(cachedBitmap.width.toFloat(), cachedBitmap.height.toFloat())
        cachedCanvasObject.draw(drawScope, layoutDirection, cachedBlurObject, bitmapSize) {
            // Clears the whole bitmap, then draws a scale-by-scale square and a circle of radius
            // scale centred at (scale, scale).
            drawRect(color = Color.Black, size = this.size, blendMode = BlendMode.Clear)
            drawRect(color = Color(4278190080L), topLeft = Offset.Zero, size = Size(scale, scale))
            drawCircle(color = Color(4278190080L), radius = scale, center = Offset(scale, scale))
        }

        return cachedBitmap
    }

    /**
     * Lines are appended without their line breaks, so "a\nb" reads back as "ab". Any failure is
     * logged, and the text read up to that point is returned.
     */
    fun readStreamToString(stream: java.io.InputStream?): String {
        val buffer = StringBuilder()
        runCatching {
            val reader = BufferedReader(InputStreamReader(stream))
            var line: String?
            while ((reader.readLine().also { line = it }) != null) {
                buffer.append(line)
            }
            reader.close()
            stream?.close()
        }.onFailure { LiveChatUtil.log(it) }
        return buffer.toString()
    }

    /**
     * Dispatches on the first character with no trimming. "{..." becomes a Hashtable tree and
     * "[..." an ArrayList tree; any other string, including " {" with a leading space, comes back
     * unchanged. Malformed JSON is logged and yields null, as does a null input.
     */
    fun parseJsonString(value: String?): Serializable? =
        if (value != null) {
            try {
                when {
                    value.startsWith("{") -> jsonObjectToHashtable(JSONObject(value))
                    value.startsWith("[") -> jsonArrayToList(JSONArray(value))
                    else -> value
                }
            } catch (error: Exception) {
                LiveChatUtil.log(error)
                null
            }
        } else null

    /**
     * Replacements run in sequence, so order matters. "&amp;lt;" ends as "&lt;", because &lt; has
     * already been handled by the time &amp; is turned into "&". Both "<br/>" and "<br>" become a
     * newline.
     */
    fun unescapeHtml(value: String): String =
        Pattern.compile("&lt;")
            .matcher(value)
            .replaceAll("<")
            .let { Pattern.compile("&gt;").matcher(it).replaceAll(">") }
            .let { Pattern.compile("&quot;").matcher(it).replaceAll("\"") }
            .let { Pattern.compile("&apos;").matcher(it).replaceAll("'") }
            .let { Pattern.compile("&amp;").matcher(it).replaceAll("&") }
            .let { Pattern.compile("&#39;").matcher(it).replaceAll("'") }
            .let { Pattern.compile("&#x21;").matcher(it).replaceAll("!") }
            .let { Pattern.compile("&#x40;").matcher(it).replaceAll("@") }
            .let { Pattern.compile("&#x3a;").matcher(it).replaceAll(":") }
            .let { Pattern.compile("&nbsp;").matcher(it).replaceAll(" ") }
            .let { Pattern.compile("<br/>").matcher(it).replaceAll("\n") }
            .let { Pattern.compile("<br>").matcher(it).replaceAll("\n") }
            .let { Pattern.compile("&#x3d;").matcher(it).replaceAll("=") }
            .let { Pattern.compile("&#x27;").matcher(it).replaceAll("'") }
            .let { Pattern.compile("&#x28;").matcher(it).replaceAll("(") }
            .let { Pattern.compile("&#x29;").matcher(it).replaceAll(")") }
            .let { Pattern.compile("&#x2f;").matcher(it).replaceAll("/") }
            .let { Pattern.compile("&#x3f;").matcher(it).replaceAll("?") }
            .let { Pattern.compile("&#x3e;").matcher(it).replaceAll(">") }
            .let { Pattern.compile("&#x22;").matcher(it).replaceAll("\"") }
            .let { Pattern.compile("&#x23;").matcher(it).replaceAll("#") }
            .let { Pattern.compile("&#x24;").matcher(it).replaceAll("\\$") }

    /**
     * Hashtable, ArrayList and HashMap are turned into JSON text through the recursive converters;
     * any other value uses toString, so a LinkedList or a plain String is not converted. A null
     * value makes the !! throw, which the catch turns into a null result, as it does for any
     * conversion failure.
     */
    fun toJsonString(value: Any?): String? =
        try {
            when (value) {
                is Hashtable<*, *> -> hashtableToJsonObject(value).toString()
                is ArrayList<*> -> listToJsonArray(value).toString()
                is HashMap<*, *> -> mapToJsonObject(value).toString()
                else -> value!!.toString()
            }
        } catch (error: Exception) {
            null
        }

    /**
     * Serialises the map in one step through the JSONObject(Map) constructor rather than through
     * mapToJsonObject. It writes UTF-8 text, flushes and closes on success; failures are logged
     * and not rethrown.
     */
    fun writeJsonMap(stream: java.io.OutputStream?, map: HashMap<*, *>) {
        try {
            val writer = BufferedWriter(java.io.OutputStreamWriter(stream, Charsets.UTF_8))
            val writtenMap = JSONObject(map)
            writer.write(writtenMap.toString())
            writer.flush()
            writer.close()
            stream?.close()
        } catch (error: Throwable) {
            LiveChatUtil.log(error)
        }
    }

    /**
     * Writes two slots relative to the top frame. The top frame's slots are the last slotCount
     * entries counted back from valueCount, so baseIndex is where they start. Example: valueCount
     * 10 and top slotCount 4 give base 6, and indices 1 and 3 write values[7] and values[9]. Needs
     * at least one frame.
     */
    fun setFrameSlots(frame: StackFrameState, firstIndex: Int, firstValue: Any?, secondIndex: Int, secondValue: Any?) {
        val baseIndex = frame.valueCount - frame.frames[frame.frameCount - 1].slotCount
        frame.values[baseIndex + firstIndex] = firstValue
        frame.values[baseIndex + secondIndex] = secondValue
    }

    /**
     * Single-slot form of setFrameSlots, with the same base computation and precondition.
     */
    fun setFrameSlot(frame: StackFrameState, index: Int, value: Any?) {
        val baseIndex = frame.valueCount - frame.frames[frame.frameCount - 1].slotCount
        frame.values[baseIndex + index] = value
    }

    /**
     * True when dest lies further along the direction than source and source has not already
     * passed it. Example FOCUS_LEFT: source left=100 right=200 and dest left=0 right=80 give (200
     * > 80) and 100 > 0, so true; a dest with left=150 fails the last test. Any direction other
     * than the four FOCUS_ constants throws.
     */
    fun isBeyondInDirection(direction: Int, source: Rect, dest: Rect): Boolean =
        when (direction) {
            View.FOCUS_LEFT -> (source.right > dest.right || source.left >= dest.right) && source.left > dest.left
            View.FOCUS_UP -> (source.bottom > dest.bottom || source.top >= dest.bottom) && source.top > dest.top
            View.FOCUS_RIGHT -> (source.left < dest.left || source.right <= dest.left) && source.right < dest.right
            View.FOCUS_DOWN -> (source.top < dest.top || source.bottom <= dest.top) && source.bottom < dest.bottom
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }

    /**
     * Distance from source's leading edge to dest's facing edge, clamped to 0 when they overlap.
     * FOCUS_LEFT with source.left=100 and dest.right=70 gives 30; with dest.right=120 it gives
     * max(0, -20) = 0. The right and down cases swap the operands so a dest ahead still gives a
     * non-negative gap.
     */
    fun getGapInDirection(direction: Int, source: Rect, dest: Rect): Int {
        val near: Int
        val far: Int
        when (direction) {
            View.FOCUS_LEFT -> {
                near = source.left
                far = dest.right
            }
            View.FOCUS_UP -> {
                near = source.top
                far = dest.bottom
            }
            View.FOCUS_RIGHT -> {
                near = dest.left
                far = source.right
            }
            View.FOCUS_DOWN -> {
                near = dest.top
                far = source.bottom
            }
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }
        return max(0, near - far)
    }

    /**
     * Measures misalignment across the direction: horizontal moves compare vertical centres,
     * vertical moves compare horizontal ones. Centres use integer division. Example FOCUS_LEFT:
     * source top 0 height 100 has centre 50, dest top 40 height 21 has centre 40 + 10 = 50, so the
     * distance is 0.
     */
    fun getCenterDistance(direction: Int, source: Rect, dest: Rect): Int =
        when (direction) {
            View.FOCUS_LEFT, View.FOCUS_RIGHT ->
                abs(source.height() / 2 + source.top - (dest.height() / 2 + dest.top))
            View.FOCUS_UP, View.FOCUS_DOWN ->
                abs(source.width() / 2 + source.left - (dest.width() / 2 + dest.left))
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }

    /**
     * Decides whether rect1 beats rect2 for a move from source. rect1 can win only when it
     * overlaps source's beam and rect2 does not. It then wins outright when rect2 is not wholly
     * ahead of source. Otherwise, for up and down, it loses when its gap is at least the distance
     * to rect2's far edge.
     */
    fun isBetterFocusCandidate(direction: Int, source: Rect, rect1: Rect, rect2: Rect): Boolean {
        val firstOverlaps = overlapsInDirection(direction, source, rect1)
        if (overlapsInDirection(direction, source, rect2) || !firstOverlaps) {
            return false
        }
        // True when rect2 is not wholly ahead of source, e.g. FOCUS_UP with source.top=100 and
        // rect2.bottom=120.
        val reachesSecond = when (direction) {
            View.FOCUS_LEFT -> source.left < rect2.right
            View.FOCUS_UP -> source.top < rect2.bottom
            View.FOCUS_RIGHT -> source.right > rect2.left
            View.FOCUS_DOWN -> source.bottom > rect2.top
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }
        if (reachesSecond) {
            return true
        }
        // Example FOCUS_UP: source.top=100 and rect1.bottom=80 give gap 20; rect2.top=50 gives 100
        // - 50 = 50; since 20 < 50, rect1 is kept.
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
            val gap = getGapInDirection(direction, source, rect1)
            val farEdge: Int
            val nearEdge: Int
            when (direction) {
                View.FOCUS_LEFT -> {
                    farEdge = source.left
                    nearEdge = rect2.left
                }
                View.FOCUS_UP -> {
                    farEdge = source.top
                    nearEdge = rect2.top
                }
                View.FOCUS_RIGHT -> {
                    farEdge = rect2.right
                    nearEdge = source.right
                }
                View.FOCUS_DOWN -> {
                    farEdge = rect2.bottom
                    nearEdge = source.bottom
                }
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
            // max(1, ...) keeps the bar at 1 or more, so a gap of 0 still keeps rect1 when rect2's
            // far edge is level with source.
            if (gap >= max(1, farEdge - nearEdge)) {
                return false
            }
        }
        return true
    }

    /**
     * Edges compare inclusively, so a dest that only touches source's top or bottom edge still
     * counts as inside a horizontal beam.
     */
    fun overlapsInDirection(direction: Int, source: Rect, dest: Rect): Boolean =
        when (direction) {
            View.FOCUS_LEFT, View.FOCUS_RIGHT -> dest.bottom >= source.top && dest.top <= source.bottom
            View.FOCUS_UP, View.FOCUS_DOWN -> dest.right >= source.left && dest.left <= source.right
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }

    /**
     * Shifts a 16-byte block left by one bit as a single big-endian number. Each byte takes its
     * own bits shifted up plus the top bit of the next byte, and the bit shifted out of byte 0
     * decides the final XOR. Any other length throws IllegalArgumentException.
     */
    fun doubleBlock(value: ByteArray): ByteArray {
        require(value.size == 16) { "value must be a block." }
        val doubled = ByteArray(16)
        for (i in 0 until 16) {
            val byteValue = ((value[i].toInt() shl 1) and 0xfe).toByte()
            doubled[i] = byteValue
            if (i < 15) {
                val nextBit = ((value[i + 1].toInt() shr 7) and 1).toByte()
                doubled[i] = (byteValue.toInt() or nextBit.toInt()).toByte()
            }
        }
        // value[0] is sign-extended, so shr 7 gives -1 when its top bit is set and 0 otherwise;
        // the mask turns that into 0x87 or 0. Example: value[0] = 0x80 gives carry 0x87, while
        // 0x7f gives 0.
        val carry = ((value[0].toInt() shr 7) and 0x87).toByte()
        doubled[15] = (doubled[15].toInt() xor carry.toInt()).toByte()
        return doubled
    }

    /**
     * A property counts as accessible when each Java member found for it is accessible: the
     * backing field, the getter, and the setter for mutable properties. Members that are not found
     * do not count against it. The member choice matches makeAccessible.
     */
    fun isPropertyAccessible(prop: KProperty<*>): Boolean =
        if (prop is KMutableProperty<*>) {
            val fieldField = UiUtils.findJavaField(prop)
            if (fieldField != null && !fieldField.isAccessible) {
                false
            } else {
                val getterMember = UiUtils.findJavaMethod(prop.getter)
                if (getterMember != null && !getterMember.isAccessible) {
                    false
                } else {
                    val setterMember = UiUtils.findJavaMethod(prop.setter)
                    !(setterMember != null && !setterMember.isAccessible)
                }
            }
        } else {
            val fieldField = UiUtils.findJavaField(prop)
            if (fieldField != null && !fieldField.isAccessible) {
                false
            } else {
                val getterMember = UiUtils.findJavaMethod(prop.getter)
                !(getterMember != null && !getterMember.isAccessible)
            }
        }

    /**
     * Nested Hashtable, ArrayList and HashMap items are converted recursively; every other item,
     * including other List or Map types, is put as it is.
     */
    fun listToJsonArray(list: ArrayList<*>): JSONArray {
        val jsonArray = JSONArray()
        for (item in list) {
            when (item) {
                is Hashtable<*, *> -> jsonArray.put(hashtableToJsonObject(item))
                is ArrayList<*> -> jsonArray.put(listToJsonArray(item))
                is HashMap<*, *> -> jsonArray.put(mapToJsonObject(item))
                else -> jsonArray.put(item)
            }
        }
        return jsonArray
    }

    /**
     * Keys are turned into strings, so Int 1 and String "1" map to the same JSON key and the one
     * visited later overwrites the other.
     */
    fun mapToJsonObject(map: HashMap<*, *>): JSONObject {
        val jsonObject = JSONObject()
        for (key in map.keys) {
            when (val value = map[key]) {
                is Hashtable<*, *> -> jsonObject.put(key.toString(), hashtableToJsonObject(value))
                is HashMap<*, *> -> jsonObject.put(key.toString(), mapToJsonObject(value))
                is ArrayList<*> -> jsonObject.put(key.toString(), listToJsonArray(value))
                else -> jsonObject.put(key.toString(), value)
            }
        }
        return jsonObject
    }

    /**
     * Inverse of hashtableToJsonObject: nested JSONObject and JSONArray values become Hashtable
     * and ArrayList, and every other value is copied as it comes.
     */
    fun jsonObjectToHashtable(jsonObject: JSONObject): Hashtable<String, Any?> =
        Hashtable<String, Any?>().also { out ->
            for (key in jsonObject.keys()) {
                when (val value = jsonObject[key]) {
                    is JSONObject -> out[key] = jsonObjectToHashtable(value)
                    is JSONArray -> out[key] = jsonArrayToList(value)
                    else -> out[key] = value
                }
            }
        }

    /**
     * Walks keys through the Hashtable's Enumeration and applies the same nesting rules and string
     * keys as mapToJsonObject.
     */
    fun hashtableToJsonObject(hashtable: Hashtable<*, *>): JSONObject {
        val jsonObject = JSONObject()
        val enumeration: Enumeration<*> = hashtable.keys()
        while (enumeration.hasMoreElements()) {
            val key = enumeration.nextElement()
            when (val value = hashtable[key]) {
                is Hashtable<*, *> -> jsonObject.put(key.toString(), hashtableToJsonObject(value))
                is ArrayList<*> -> jsonObject.put(key.toString(), listToJsonArray(value))
                is HashMap<*, *> -> jsonObject.put(key.toString(), mapToJsonObject(value))
                else -> jsonObject.put(key.toString(), value)
            }
        }
        return jsonObject
    }

    /**
     * Uses closed ranges, so points on any edge, including the right and bottom ones, count as
     * inside; NaN coordinates fall outside.
     */
    fun containsPoint(bounds: BoundsRect, x: Float, y: Float): Boolean =
        x in bounds.left..bounds.right && y in bounds.top..bounds.bottom

    /**
     * The index-based walk keeps element order; nested values convert as in jsonObjectToHashtable.
     */
    fun jsonArrayToList(jsonArray: JSONArray): ArrayList<Any?> =
        ArrayList<Any?>().also { out ->
            for (index in 0 until jsonArray.length()) {
                when (val value = jsonArray[index]) {
                    is JSONObject -> out.add(jsonObjectToHashtable(value))
                    is JSONArray -> out.add(jsonArrayToList(value))
                    else -> out.add(value)
                }
            }
        }

    fun numberToLong(value: Number?): Long =
        value?.toLong() ?: 0L

    fun numberToInt(value: Number?): Int =
        value?.toInt() ?: 0

    /**
     * -1 stands for null and for unparsable text such as "12a" or "1.5"; the input "-1" also gives
     * -1.
     */
    fun parseLongOrNegativeOne(value: String?): Long =
        value?.toLongOrNull() ?: -1L

    /**
     * Parses the toString of any value, so Int 5 and "5" give 5, but Double 5.0 renders as "5.0"
     * and gives 0, as do null and non-numeric text.
     */
    fun parseIntOrZero(value: Any?): Int =
        value?.let { it.toString().toIntOrNull() } ?: 0

    fun parseLongOrZero(value: String?): Long =
        value?.toLongOrNull() ?: 0L

    /**
     * When the attribute has a value with a non-zero resource id, AppCompatResources loads it
     * first, and the TypedArray is used if that returns null. Attributes with no value, or with no
     * resource id, go straight to the TypedArray.
     */
    fun getDrawableFromAttr(context: Context, attrs: TypedArray, index: Int): Drawable? =
        if (!attrs.hasValue(index)) {
            attrs.getDrawable(index)
        } else {
            val resId = attrs.getResourceId(index, 0)
            if (resId != 0) {
                val d = AppCompatResources.getDrawable(context, resId)
                d ?: attrs.getDrawable(index)
            } else {
                attrs.getDrawable(index)
            }
        }

    /**
     * A TYPE_ATTRIBUTE value refers to a theme attribute whose id is in data. It is resolved
     * against the context's theme, and the one-entry TypedArray is recycled after reading. Any
     * other value, or none (getValue false), is read directly with def as the fallback.
     */
    fun getDimensionPixelSizeFromAttr(context: Context, attrs: TypedArray, index: Int, def: Int): Int {
        val typedValue = TypedValue()
        if (attrs.getValue(index, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
            val attr = context.theme.obtainStyledAttributes(intArrayOf(typedValue.data))
            val dim = attr.getDimensionPixelSize(0, def)
            attr.recycle()
            return dim
        }
        return attrs.getDimensionPixelSize(index, def)
    }

    /**
     * Same lookup order as getDrawableFromAttr, applied to colour state lists.
     */
    fun getColorStateList(context: Context, attrs: TypedArray, index: Int): ColorStateList? =
        if (!attrs.hasValue(index)) {
            attrs.getColorStateList(index)
        } else {
            val resId = attrs.getResourceId(index, 0)
            if (resId != 0) {
                val csl = AppCompatResources.getColorStateList(context, resId)
                csl ?: attrs.getColorStateList(index)
            } else {
                attrs.getColorStateList(index)
            }
        }

    /**
     * Same order again, but the fallback reads go through the TintTypedArray wrapper while the
     * value and id checks use the TypedArray it wraps.
     */
    fun getColorStateListFromWrapper(context: Context, wrapper: TintTypedArray, index: Int): ColorStateList? {
        val attrs = wrapper.wrappedTypeArray
        return if (!attrs.hasValue(index)) {
            wrapper.getColorStateList(index)
        } else {
            val resId = attrs.getResourceId(index, 0)
            if (resId != 0) {
                val csl = AppCompatResources.getColorStateList(context, resId)
                csl ?: wrapper.getColorStateList(index)
            } else {
                wrapper.getColorStateList(index)
            }
        }
    }

    /**
     * Restartable composable that passes a HandleSize box with a cached draw from
     * RenderComposable2 to LayoutBoxes.box. dirty packs a two-bit state per parameter. Modifier's
     * state is taken from changed when the caller supplied it; onDraw and isStart are always
     * compared. The box is skipped only when the mask shows nothing changed, and the restart scope
     * re-invokes through ClickableItemContent with the same arguments.
     */
    fun renderClickableBox(changed: Int, composer: Composer, modifier: Modifier, onDraw: Function0<*>, isStart: Boolean) {
        val composerImpl = composer
        composerImpl.startRestartGroup(2111672474)
        val dirty = (if ((changed and 6) == 0) (if (composerImpl.changed(modifier)) 4 else 2) or changed else changed) or
            (if (composerImpl.changedInstance(onDraw)) 32 else 16) or
            (if (composerImpl.changed(isStart)) 256 else 128)
        if (composerImpl.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            LayoutBoxes.box(
                composerImpl,
                modifier.size(HandleSize.width, HandleSize.height).drawWithCache(RenderComposable2(onDraw, isStart))
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        composerImpl.endRestartGroup()?.updateScope(ClickableItemContent(modifier, onDraw, isStart, changed))
    }

    /**
     * Sets isAccessible on every Java member found for the callable. The is-checks run from most
     * to least specific: a KMutableProperty is also a KProperty, and property getters and setters
     * are also KFunctions, so reordering would send them to the wrong branch. For a plain
     * KFunction, the members behind ReflectionHelper's getter and constructor descriptors are
     * opened too when they are AccessibleObject or Constructor. Any other callable throws.
     */
    fun makeAccessible(property: KCallable<*>) {
        if (property is KMutableProperty<*>) {
            val f = UiUtils.findJavaField(property)
            if (f != null) f.isAccessible = true
            val g = UiUtils.findJavaMethod(property.getter)
            if (g != null) g.isAccessible = true
            val s = UiUtils.findJavaMethod(property.setter)
            s?.isAccessible = true
        } else if (property is KProperty<*>) {
            val f = UiUtils.findJavaField(property)
            if (f != null) f.isAccessible = true
            val g = UiUtils.findJavaMethod(property.getter)
            g?.isAccessible = true
        } else if (property is KProperty.Getter<*>) {
            val f = UiUtils.findJavaField(property.property)
            if (f != null) f.isAccessible = true
            val jm = UiUtils.findJavaMethod(property as KFunction<*>)
            jm?.isAccessible = true
        } else if (property is KMutableProperty.Setter<*>) {
            val field = UiUtils.findJavaField(property.property)
            if (field != null) field.isAccessible = true
            val j = UiUtils.findJavaMethod(property as KFunction<*>)
            j?.isAccessible = true
        } else if (property is KFunction<*>) {
            val j = UiUtils.findJavaMethod(property)
            if (j != null) j.isAccessible = true
            val reflection = ReflectionHelper.getReflection(property)
            var m = reflection?.getterDescriptor
            val field = m?.member
            val method = if (field is java.lang.reflect.AccessibleObject) field else null
            if (method != null) method.isAccessible = true
            val ctor = ReflectionHelper.getReflection(property)
            m = ctor?.constructorDescriptor
            val member = m?.member
            val constructor = if (member is Constructor<*>) member else null
            constructor?.isAccessible = true
        } else {
            throw UnsupportedOperationException("Unknown callable: $property (${property.javaClass})")
        }
    }

    /**
     * Requires a completed future and throws IllegalStateException otherwise. get() is retried
     * after each InterruptedException, and the interrupt flag is set again before returning or
     * rethrowing, so the interrupt is deferred rather than lost. Other failures from get, such as
     * ExecutionException or CancellationException, propagate unchanged.
     */
    fun getUninterruptibly(future: Future<*>): Any? {
        if (!future.isDone) {
            throw IllegalStateException(Strings.lenientFormat("Future was expected to be done: %s", future))
        } else {
            var wasInterrupted = false
            while (true) {
                val result = try {
                    future.get()
                } catch (_: InterruptedException) {
                    wasInterrupted = true
                    continue
                } catch (error: Throwable) {
                    if (wasInterrupted) {
                        Thread.currentThread().interrupt()
                    }
                    throw error
                }
                if (wasInterrupted) {
                    Thread.currentThread().interrupt()
                }
                return result
            }
        }
    }

    fun getValueArgumentCount(descriptor: MemberDescriptor): Int =
        descriptor.valueArguments.size

    /**
     * Searches upward through the supertypes. At each level it picks the first non-dynamic direct
     * supertype whose declaration is of kind 1 or 3. If that class's staticScope is a
     * PackageFragment, it is returned; otherwise the search continues from that class. Returns
     * null when a level has no such supertype.
     */
    fun findJavaSuperClass(classDescriptor: ClassDescriptor): PackageFragment? {
        var superClass: ClassDescriptor? = null
        val supertypes = classDescriptor.defaultType.constructor.supertypes.iterator()
        while (supertypes.hasNext()) {
            val supertype = supertypes.next()
            if (TypeChecks.isDynamic(supertype)) {
                continue
            }
            val superclassDescriptor = supertype.constructor.declarationDescriptor
            if (DescriptorKinds.isKind(superclassDescriptor, 1) || DescriptorKinds.isKind(superclassDescriptor, 3)) {
                superClass = superclassDescriptor as ClassDescriptor
                break
            }
        }
        if (superClass == null) {
            return null
        }
        return superClass.staticScope as? PackageFragment ?: findJavaSuperClass(superClass)
    }

    /**
     * Chooses a left or right handle alignment for a start or end position and shows it through
     * renderComposable. Each tracked parameter gets a two-bit state in dirty. touchTargetSize is
     * never compared here and always receives the 8192 bit.
     */
    fun renderToggleItem(
        offsetProvider: InputHandlerLambda,
        isStart: Boolean,
        direction: ResolvedTextDirection,
        isReversed: Boolean,
        touchTargetSize: Long,
        size: Float,
        modifier: Modifier,
        composer: Composer,
        changed: Int
    ) {
        val composerImpl = composer
        composerImpl.startRestartGroup(-466280168)
        var dirty = if ((changed and 6) == 0) {
            (if (if ((changed and 8) == 0) composerImpl.changed(offsetProvider) else composerImpl.changedInstance(offsetProvider)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composerImpl.changed(isStart)) 32 else 16)
        }
        if ((changed and 384) == 0) {
            dirty = dirty or (if (composerImpl.changed(direction)) 256 else 128)
        }
        if ((changed and 3072) == 0) {
            dirty = dirty or (if (composerImpl.changed(isReversed)) 2048 else 1024)
        }
        if ((changed and 24576) == 0) {
            dirty = dirty or 8192
        }
        if ((changed and 1572864) == 0) {
            dirty = dirty or (if (composerImpl.changed(modifier)) 1048576 else 524288)
        }
        var targetSize = touchTargetSize
        val usedTargetSize: Long
        // Skipped only when the mask reports every tracked parameter as unchanged.
        if (composerImpl.shouldExecute((dirty and 533651) != 533650, dirty and 1)) {
            // On a fresh call, targetSize is replaced by a fixed constant. The passed
            // touchTargetSize survives only when changed has bit 0 set and the composer's defaults
            // are still valid. defaultsDirty clears the bits of that parameter's slot.
            composerImpl.startDefaults()
            val defaultsDirty: Int
            if ((changed and 1) != 0 && !composerImpl.defaultsInvalid) {
                composerImpl.skipToGroupEnd()
                defaultsDirty = dirty and 57344.inv()
            } else {
                defaultsDirty = dirty and 57344.inv()
                targetSize = 9205357640488583168L
            }
            composerImpl.endDefaults()
            // The start handle sits on the left for Ltr text that is not reversed or Rtl text that
            // is reversed; the end handle takes the opposite side. Example: isStart true, Rtl,
            // isReversed false gives isLeft false, so rightHandleAlignment is used.
            val isLeft = if (isStart) {
                direction == ResolvedTextDirection.Ltr && !isReversed || direction == ResolvedTextDirection.Rtl && isReversed
            } else {
                !(direction == ResolvedTextDirection.Ltr && !isReversed || direction == ResolvedTextDirection.Rtl && isReversed)
            }
            val alignment = if (isLeft) UiModifiers.leftHandleAlignment else UiModifiers.rightHandleAlignment
            val offsetDirty = defaultsDirty and 14
            // The remembered SemanticsLambda is rebuilt when isStart, offsetProvider or isLeft
            // changed, or on first composition when the slot holds Composer.Empty.
            val invalid = ((defaultsDirty and 112) == 32) or
                (offsetDirty == 4 || (defaultsDirty and 8) != 0 && composerImpl.changedInstance(offsetProvider)) or
                composerImpl.changed(isLeft)
            var semanticsBlock = composerImpl.rememberedValue()
            if (invalid || semanticsBlock == Composer.Empty) {
                semanticsBlock = SemanticsLambda(offsetProvider, isStart, isLeft)
                composerImpl.updateRememberedValue(semanticsBlock)
            }
            val semanticsModifier = modifier.semantics(false, semanticsBlock as SemanticsLambda)
            val viewConfiguration = composerImpl.consume(LocalViewConfiguration)
            // Keeps the size actually used so the restart scope repeats it.
            usedTargetSize = targetSize
            // The 384 bits fill the content slot of renderComposable's changed value, so
            // renderComposable does not compare the freshly built lambda; offsetDirty forwards
            // offsetProvider's state.
            renderComposable(
                offsetProvider,
                alignment,
                composableLambdaInstance(
                    1365123137,
                    true,
                    RenderComposable(viewConfiguration, usedTargetSize, isLeft, semanticsModifier, offsetProvider)
                ),
                composerImpl,
                offsetDirty or 384
            )
        } else {
            composerImpl.skipToGroupEnd()
            usedTargetSize = targetSize
        }
        // The restart scope re-runs with the same arguments, except that usedTargetSize replaces
        // the caller's touchTargetSize.
        composerImpl.endRestartGroup()?.updateScope(
            ToggleItemContent(offsetProvider, isStart, direction, isReversed, usedTargetSize, size, modifier, changed)
        )
    }

    /**
     * Bit 0 of flags swaps fqName for FqNameHolder.root, and the other bits are not read; names
     * are filtered by NameFilters.all.
     */
    fun getDescriptors(scope: DescriptorScope, fqName: FqNameHolder, flags: Int): Collection<*> {
        val lookupName = if ((flags and 1) != 0) FqNameHolder.root else fqName
        val contributedDescriptors = scope.getContributedDescriptors(lookupName, NameFilters.all)
        return contributedDescriptors
    }

    /**
     * Returns the listeners of the WindowCallback wrapper installed on this window, creating and
     * installing one on first use. The map holds WeakReferences, so a cleared entry counts as
     * missing and a new wrapper goes over the window's current callback. A window without a
     * callback gets a new WindowListeners that is neither installed nor stored, so each such call
     * returns a separate object.
     */
    fun getOrCreateWindowCallbackWrapper(window: Window): WindowListeners {
        val listeners: WindowListeners
        // Lookup and install run under WindowCallback.lock, so concurrent calls here see one
        // wrapper per window.
        synchronized(WindowCallback.lock) {
            val callbackMap = WindowCallback.callbackMap
            val existingCallbackWrapper = callbackMap[window]
            val existing = existingCallbackWrapper?.get()
            if (existing == null) {
                val activityCallback = window.callback
                val created: WindowListeners
                if (activityCallback == null) {
                    created = WindowListeners(17)
                } else {
                    val wrapper = WindowCallback(activityCallback)
                    window.callback = wrapper
                    callbackMap[window] = WeakReference(wrapper)
                    created = wrapper.listeners
                }
                return created
            }
            listeners = existing.listeners
        }
        return listeners
    }

    /**
     * Builds parameters for newOwner by pairing each new type with the old parameter at the same
     * position. zip stops at the shorter list, so extra entries on either side are dropped. Index,
     * annotations, name, default flag, crossinline, noinline and source are copied; the type comes
     * from parameterTypes, and the second constructor argument is null.
     */
    fun copyValueParameters(
        parameterTypes: List<KotlinType>,
        oldValueParameters: List<ValueParameterImpl>,
        newOwner: ParameterOwner
    ): ArrayList<ValueParameterImpl> {
        parameterTypes.size
        oldValueParameters.size
        val zip = parameterTypes.zip(oldValueParameters)
        val arr = ArrayList<ValueParameterImpl>(zip.size)
        for ((type, param) in zip) {
            val index = param.index
            val annotations = param.annotations
            val name = param.name
            val declaresDefault = param.declaresDefaultValue()
            // A vararg element type is set only when the old parameter had one. It is the element
            // type of the new array type.
            val varargType: KotlinType? = if (param.varargElementType != null) ModuleLookup.getModule(newOwner).builtIns.getArrayElementType(type) else null
            val source = param.source
            arr.add(ValueParameterImpl(newOwner, null, index, annotations, name, type, declaresDefault, param.isCrossinline, param.isNoinline, varargType, source))
        }
        return arr
    }

    /**
     * Restartable composable that shows content in a popup positioned by a remembered
     * BackgroundColorLambdaNode. The positioner is rebuilt only when alignment or offsetProvider
     * changed, or on first composition. The popup is not clipped and is excluded from system
     * gestures.
     */
    fun renderComposable(offsetProvider: InputHandlerLambda, alignment: AlignmentSpec, content: ComposableLambda, composer: Composer, changed: Int) {
        val composerImpl = composer
        composerImpl.startRestartGroup(476043083)
        var dirty = if ((changed and 6) == 0) {
            (if (if ((changed and 8) == 0) composerImpl.changed(offsetProvider) else composerImpl.changedInstance(offsetProvider)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composerImpl.changed(alignment)) 32 else 16)
        }
        if ((changed and 384) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(content)) 256 else 128)
        }
        if (composerImpl.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            val invalid = ((dirty and 112) == 32) or
                ((dirty and 14) == 4 || ((dirty and 8) != 0 && composerImpl.changed(offsetProvider)))
            var positioner = composerImpl.rememberedValue()
            if (invalid || positioner == Composer.Empty) {
                positioner = BackgroundColorLambdaNode(alignment, offsetProvider)
                composerImpl.updateRememberedValue(positioner)
            }
            PopupLayouts.popup(
                positioner as BackgroundColorLambdaNode,
                null,
                PopupProperties(excludeFromSystemGesture = true, clippingEnabled = false),
                content,
                composerImpl,
                (dirty shl 3) and 7168 or 384,
                2
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        // The restart scope receives the caller's original changed bits, not dirty.
        composerImpl.endRestartGroup()?.updateScope(RestartLambda(changed, 5, offsetProvider, alignment, content))
    }
}
