/*
 * Gathers unrelated helpers in the companion of an abstract class whose subclasses read and write
 * a float on a target and keep active and paused flags. The helpers cover country lookup, ASCII
 * case handling, text hit testing, Compose login, terms and survey screens, Parcel writing, stream
 * copying, Facebook token parsing, socket setup and reverse geocoding. Text and drag helpers pack
 * two floats into one Long, with x in the high 32 bits and y in the low 32 bits, which findLine
 * reads back. Each Parcel writer with a variable-length body calls beginObjectHeader before its
 * payload and finishObjectHeader after it, so the reserved length slot is filled in.
 */
package app.support.common

import app.prefs.AnalyticsManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.telephony.TelephonyManager
import android.util.Base64
import android.view.DragEvent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.toAndroidDragEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextGranularity
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.get
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.AuthenticationToken
import com.facebook.FacebookException
import com.facebook.internal.Utility
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.main.MainActivity
import com.zoho.livechat.android.messaging.wms.common.exception.WMSCommunicationException
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URISyntaxException
import java.nio.CharBuffer
import java.util.Date
import java.util.HashSet
import java.util.Hashtable
import java.util.Locale
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue
import java.util.zip.Deflater
import java.util.zip.Inflater
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import org.json.JSONException
import org.json.JSONObject
import survey.SurveyFeedbackPopup
import timber.log.Timber

/**
 * Subclasses supply the float accessors and the two flags; the companion object below holds no
 * state except the mask constant, so its functions can be called without an instance.
 */
abstract  class AddressFormatter() {

    /**
     * Reads a float from target; the matching setter is setFloatValue.
     */
    abstract fun getFloatValue(target: Any?): Float

    abstract fun isActive(): Boolean

    abstract fun setActive(active: Boolean)

    abstract fun setPaused(paused: Boolean)

    abstract fun setFloatValue(target: Any?, value: Float)

    companion object {
        // Last step of a login made outside the onboarding: it ends on the main screen, as
        // MessageHandler kind 0 and the onboarding do. The caller has already logged the login and
        // refreshed premium, so nothing is logged again here. onDone, when given, runs after the
        // start request.
        fun handleLogin(context: Context, analyticsManager: AnalyticsManager, onDone: (() -> Unit)?) {
            context.startActivity(Intent(context, MainActivity::class.java))
            onDone?.invoke()
        }

        // Returns a two-letter country code in lower case, or "us" when neither source gives a
        // two-letter code or any step throws.
        fun getCountryIso(context: Context): String {
            return try {
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                // 1. Try SIM country (Priority: SIM provider)
                val simCountryIso = telephonyManager.simCountryIso
                // A value is used only when it has exactly two characters, so an empty or longer
                // code falls through to the next source.
                if (!simCountryIso.isNullOrEmpty() && simCountryIso.length == 2) {
                    Timber.d("sim country $simCountryIso")
                    // Locale.ROOT keeps lowercasing independent of the device locale, so "GB"
                    // always becomes "gb".
                    return simCountryIso.lowercase(Locale.ROOT)
                }

                // 2. Try Network country
                if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) { // Check for non-CDMA networks
                    val networkCountryIso = telephonyManager.networkCountryIso
                    if (!networkCountryIso.isNullOrEmpty() && networkCountryIso.length == 2) {
                        Timber.d("network country $networkCountryIso")
                        return networkCountryIso.lowercase(Locale.ROOT)
                    }
                }

                // 3. Default value if no valid country code is found
                "us"
            } catch (e: Exception) {
                // Any failure, including a failed cast of the system service, is logged and turned
                // into the same "us" default.
                Timber.e(e)
                "us"
            }
        }
        // True for characters that isSpaceChar accepts, except the line and paragraph separator
        // categories and code point 10. A tab passes this test, while code point 10 does not.
        fun isSpaceNotLineBreak(codePoint: Int): Boolean {
            return if (isSpaceChar(codePoint)) {
                val type = Character.getType(codePoint)
                (type != Character.LINE_SEPARATOR.toInt() && type != Character.PARAGRAPH_SEPARATOR.toInt()) && codePoint != 10
            } else {
                false
            }
        }

        // Counts Java whitespace plus code point 160, which Character.isWhitespace does not
        // include.
        fun isSpaceChar(codePoint: Int): Boolean {
            return Character.isWhitespace(codePoint) || codePoint == 160
        }
        // True when the Unicode category is one of the seven punctuation categories tested below.
        // Symbols such as '+' or '$' belong to other categories and give false.
        fun isPunctuation(codePoint: Int): Boolean {
            val type = Character.getType(codePoint)
            return type == Character.CONNECTOR_PUNCTUATION.toInt() || type == Character.DASH_PUNCTUATION.toInt() || type == Character.END_PUNCTUATION.toInt() || type == Character.FINAL_QUOTE_PUNCTUATION.toInt() || type == Character.INITIAL_QUOTE_PUNCTUATION.toInt() || type == Character.OTHER_PUNCTUATION.toInt() || type == Character.START_PUNCTUATION.toInt()
        }

        // Passes the receiver Int and the two flags to hf.a_2 in the order receiver, rawFlag,
        // annotationFlag, which differs from the parameter order here. The optional typeParameter
        // becomes a one-element set, or null when it is absent.
        fun Int.toAttributes(
            annotationFlag: Boolean = false,
            rawFlag: Boolean = false,
            typeParameter: gf.D_2? = null,
        ): hf.a_2 {
            val visited = if (typeParameter != null) setOf(typeParameter) else null
            return hf.a_2(this, rawFlag, annotationFlag, visited)
        }

        // Looks up a registered value first and creates one otherwise
        fun Te.d0_2.lookupOrCreate(): Te.n_2 {
            // The cast accepts null, so a missing key falls through to Te.o_2.f below.
            val mapped = cf.o_2.d[this] as Te.n_2?
            if (mapped == null) {
                return Te.o_2.f(this)
            }
            return mapped
        }

        // Returns the input String itself when it holds no 'A'..'Z', so nothing is copied in that
        // case. The first upper-case letter starts a copy, and the inner loop continues from that
        // index.
        fun toLowerCaseAscii(string: String): String {
            val length = string.length
            var i = 0
            while (i < length) {
                val charAt = string[i]
                if (charAt >= 'A' && charAt <= 'Z') {
                    val chars = string.toCharArray()
                    while (i < length) {
                        val c = chars[i]
                        if (c >= 'A' && c <= 'Z') {
                            // Flipping bit 0x20 maps an ASCII capital to its small letter, for
                            // example 'A' (65) xor 32 gives 97, which is 'a'. Characters outside
                            // 'A'..'Z', including non-ASCII letters, stay as they are.
                            chars[i] = (c.code xor 0x20).toChar()
                        }
                        i++
                    }
                    return String(chars)
                }
                i++
            }
            return string
        }

        // Mirror of toLowerCaseAscii: the original String comes back when it has no 'a'..'z', and
        // otherwise a copy is made from the first lower-case letter onward.
        fun toUpperCaseAscii(string: String): String {
            val length = string.length
            var i = 0
            while (i < length) {
                val charAt = string[i]
                if (charAt >= 'a' && charAt <= 'z') {
                    val chars = string.toCharArray()
                    while (i < length) {
                        val c = chars[i]
                        if (c >= 'a' && c <= 'z') {
                            // 'a' (97) xor 32 gives 65, which is 'A'. Only 'a'..'z' are changed.
                            chars[i] = (c.code xor 0x20).toChar()
                        }
                        i++
                    }
                    return String(chars)
                }
                i++
            }
            return string
        }

        // Maps a screen position to a character offset, or returns -1 when d() or c() of the
        // layout result is null or the point misses every line.
        fun getOffsetAtPosition(
            textLayoutResult: O.d0_2,
            position: Long,
            textDelegate: ViewConfiguration?,
        ): Int {
            // The result of d() supplies the MultiParagraph, and c() supplies the coordinates used
            // to turn the screen point into layout-local space.
            val layoutInput = textLayoutResult.d() ?: return -1
            val multiParagraph = layoutInput.multiParagraph
            val textLayoutCoordinates = textLayoutResult.c() ?: return -1
            // position is a packed Offset in screen space, so it must be converted before it is
            // compared with line bounds.
            val positionInTextLayout = textLayoutCoordinates.screenToLocal(Offset(position)).packedValue
            // findLine decides whether the point is close enough to a line; only then is an offset
            // looked up.
            val intValue = findLine(multiParagraph, positionInTextLayout, textDelegate)
            if (intValue != -1) {
                val f = multiParagraph.getLineTop(intValue)
                // The y passed along is the midpoint of the line's top and bottom. Example: top
                // = 10 and bottom = 30 give 20.
                return multiParagraph.getOffsetForPosition(
                    Offset(positionInTextLayout).copy(
                        y = (multiParagraph.getLineBottom(intValue) + f) / 2.0f
                    )
                )
            }
            return -1
        }

        // Gets the line from the y half of the packed position and then checks that the point lies
        // inside that line's box, widened by the handwriting margin.
        fun findLine(
            multiParagraph: MultiParagraph,
            position: Long,
            textDelegate: ViewConfiguration?,
        ): Int {
            // With a ViewConfiguration the tolerance is its handwritingGestureLineMargin. For
            // example, a margin of 16 accepts y up to 16 above the line top.
            val threshold: Float = textDelegate?.handwritingGestureLineMargin ?: 0f
            // Return -1 if the pointer position is outside the minimum or maximum positions.
            // If the pointer position is inside of bounds, return linenumber as normal.
            val line =
                multiParagraph.getLineForVerticalPosition(Float.fromBits((position and mask).toInt()))
            // The low 32 bits of position are tested against the line's top and bottom, and the
            // high 32 bits against 0 and multiParagraph.width. Every bound is widened by the
            // threshold, which is 0 without a textDelegate. A point outside these bounds gives -1,
            // so callers must check for it before using the line.
            if (Float.fromBits((position and mask).toInt()) < multiParagraph.getLineTop(line) - threshold ||
                Float.fromBits((position and mask).toInt()) > multiParagraph.getLineBottom(line) + threshold ||
                Float.fromBits((position shr 32).toInt()) < -threshold ||
                Float.fromBits((position shr 32).toInt()) > multiParagraph.width + threshold
            ) {
                return -1
            }
            return line
        }

        // Keeps the low 32 bits of a Long. It clears the sign extension that Int.toLong adds when
        // the float bits are negative, for example for -1f.
        private const val mask: Long = 0xffffffffL
        // Returns the text range covered by a screen rectangle at the given granularity, using
        // ContainsCenter so that a unit counts only when its centre lies inside the rectangle.
        fun getLineRange(
            textLayoutResult: O.d0_2,
            selection: Rect,
            offset: TextGranularity,
        ): TextRange {
            val offsetMapping = TextInclusionStrategy.ContainsCenter
            val layoutInput = textLayoutResult.d()
            val multiParagraph = layoutInput?.multiParagraph
            val textLayoutCoordinates = textLayoutResult.c()

            // Without a multi-paragraph layout or layout coordinates nothing can be measured, so
            // TextRange.Zero is returned.
            if (multiParagraph == null || textLayoutCoordinates == null) {
                return TextRange.Zero
            }

            // Translating by screenToLocal(Offset.Zero) shifts the rectangle by the layout's
            // screen origin, which moves it from screen into layout-local space.
            return multiParagraph.getRangeForRect(
                selection.translate(textLayoutCoordinates.screenToLocal(Offset.Zero)),
                offset,
                offsetMapping
            )
        }


        // Combines two rectangles, such as the start and end of a gesture, into one range that
        // covers both.
        fun getSelectionRange(
            textLayoutResult: O.d0_2,
            previousPositionOffset: Rect,
            currentPosition: Rect,
            offset: TextGranularity,
        ): TextRange {

            // If either endpoint gives a collapsed range, the whole result is TextRange.Zero. The
            // second lookup is skipped when the first one fails.
            val previousRange = getLineRange(textLayoutResult, previousPositionOffset, offset)
            if (previousRange.collapsed) return TextRange.Zero

            val currentRange = getLineRange(textLayoutResult, currentPosition, offset)
            if (currentRange.collapsed) return TextRange.Zero

            // The start is the smaller start of the two ranges and the end the larger end.
            val start = min(
                previousRange.start,
                currentRange.start
            )
            val end = max(
                previousRange.end,
                currentRange.end
            )

            return TextRange(start, end)
        }


        // Reports true where the bidi run direction changes at offset, so a switch between
        // left-to-right and right-to-left text counts as a boundary.
        fun isWordBoundary(layoutResult: TextLayoutResult, offset: Int): Boolean {
            val multipleParagraph = layoutResult.multiParagraph
            val paragraphBreakIndex = multipleParagraph.getLineForOffset(offset)
            // offset - 1 is read only away from these two offsets. At either of them, the
            // paragraph direction is compared with the bidi run direction instead.
            if (offset == layoutResult.getLineStart(paragraphBreakIndex) ||
                offset == multipleParagraph.getLineEnd(paragraphBreakIndex, false)
            ) {
                val defaultDirection = layoutResult.getParagraphDirection(offset)
                val offsetDirection = layoutResult.getBidiRunDirection(offset)

                return defaultDirection != offsetDirection
            }
            val bidiRunDirection = layoutResult.getBidiRunDirection(offset)
            val offsetBidiRunDirection = layoutResult.getBidiRunDirection(offset - 1)

            // Example: with left-to-right text before offset and right-to-left text at offset, the
            // two directions differ and the result is true.
            return bidiRunDirection != offsetBidiRunDirection
        }

        // Packs x into the high 32 bits and y into the low 32 bits, the layout findLine reads. The
        // mask stops a negative y from setting the high half.
        fun packPoint(f: PointF) =
            f.x.toRawBits().toLong().shl(32) or
                    (f.y.toRawBits().toLong() and mask)

        // Same packing as packPoint, from two loose floats, with float1 high and float2 low.
        fun packFloats(float1: Float, float2: Float): Long {
            return float1.toRawBits().toLong() shl 32 or
                    (float2.toRawBits().toLong() and 0xffffffffL) // Convert to unsigned
        }

        // Closes the resource while swallowing checked failures such as IOException.
        // RuntimeExceptions are re-thrown so that programming errors still surface, and null is
        // ignored.
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (rethrown: RuntimeException) {
                    throw rethrown
                } catch (ignored: Exception) {
                    // ignore
                }
            }
        }

        // Asks the review service for review info and, when that succeeds, launches the review
        // flow. The context must be an Activity at run time, or the cast throws
        // ClassCastException.
        fun requestInAppReview(
            activity: Context,
            analyticsManager: AnalyticsManager,
            onClose: () -> Unit,
        ) {
            val reviewManager = ReviewManagerFactory.create(activity.applicationContext ?: activity)
            val request = reviewManager.requestReviewFlow()

            // This OnCompleteListener is called when the task has finished
            request.addOnCompleteListener { task: Task<ReviewInfo> ->
                if (task.isSuccessful) {
                    // We can get the ReviewInfo object
                    val reviewInfo = task.result
                    val flow = reviewManager.launchReviewFlow(activity as Activity, reviewInfo)
                    // Runs when the launched flow completes. onClose comes first and the event is
                    // logged after it, whatever the flow's own outcome.
                    flow.addOnCompleteListener { _ ->
                        onClose()
                        analyticsManager.logEvent(eventName = "inapp_review_submitted")
                    }
                } else {
                    // A failed request skips the review but still calls onClose, so the caller
                    // always continues.
                    onClose()
                    // There was some problem, continue regardless of the result.
                }
            }
        }

        // Logs the screen view each time this composable runs. It then shows SurveyFeedbackPopup,
        // where the first callback passed reports "yes" and the second reports "no", each logged
        // before setScreen is called.
        @Composable
        fun showSurveyFeedbackPopup(
            setScreen: (String) -> Unit,
        ) {
            val context = LocalContext.current
            // A new AnalyticsManager is built from the composition's context on every call; none
            // is shared with callers.
            val analyticsManager = AnalyticsManager(context)
            analyticsManager.logScreenView("s_survey_feedback_popup")

            SurveyFeedbackPopup(
                {
                    analyticsManager.logEvent("survey_feedback_yes")
                    setScreen("yes")
                },
                {
                    analyticsManager.logEvent("survey_feedback_no")
                    setScreen("no")
                }
            )
        }
        // Builds the full-screen login prompt: a banner, a centred action column and the terms
        // line at the bottom.
        @Composable
        fun showLoginPrompt(modifier: Modifier, isDarkTheme: Boolean, onLogin: () -> Unit, onMaybeLater: () -> Unit) {
            val configuration = LocalConfiguration.current
            // Banner image depends on the device language
            val imageRes = remember {
                val language = configuration.locales[0].language
                // Three banner images are chosen by language code: "fil", "bn", and every other
                // language.
                if (language == "fil") R.drawable.free_countries_banner_fil else if (language == "bn") R.drawable.free_countries_banner_bn else R.drawable.free_countries_banner
            }
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .background(Color(0xFF0F1A20))
            ) {
                Image(
                    painter = painterResource(id = imageRes),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillHeight
                )
                // weight(1f) gives this Box the height left over after the image and the terms
                // text, which centres the action column in that space.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier
                            .padding(24.dp)
                            .wrapContentSize(),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // When isDarkTheme is true, a spinner takes the place of the login button,
                        // so onLogin cannot be triggered in that state.
                        if (isDarkTheme) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = Color.Gray
                            )
                        } else {
                            Button(
                                onClick = onLogin,
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(20),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color.Gray,
                                    contentColor = Color.Black
                                )
                            ) {
                                Text(text = stringResource(id = R.string.login))
                            }
                        }
                        // The "maybe later" text stays clickable in both states.
                        Text(
                            text = stringResource(id = R.string.maybe_later),
                            modifier = Modifier.clickable { onMaybeLater() },
                            color = Color(0xCCC2DCF7)
                        )
                    }
                }
                // The terms line sits under the weighted Box, so it stays pinned to the bottom of
                // the column.
                show_terms()
            }
        }
        // Shows a formatted terms sentence in which the two labels are underlined and open their
        // URL annotations when tapped.
        @Composable
        fun show_terms() {
            val uriHandler = LocalUriHandler.current
            val termsText = stringResource(id = R.string.terms_of_use)
            val privacyText = stringResource(id = R.string.privacy_policy)
            val fullText = stringResource(R.string.terms_and_privacy, termsText, privacyText)

            // Each range starts at the first occurrence of its label inside the formatted string
            // and spans that label's length. Example: with the label at index 10 and 12 characters
            // long, the range is [10, 22).
            val termsOfServiceStart = fullText.indexOf(termsText)
            val termsOfServiceEnd = termsText.length + termsOfServiceStart
            val privacyPolicyStart = fullText.indexOf(privacyText)
            val privacyPolicyEnd = privacyText.length + privacyPolicyStart

            // Use annotatedString for clickable text
            val annotatedString = buildAnnotatedString {
                // Append the full text
                append(fullText)

                addStyle(
                    style = SpanStyle(
                        color = Color(0xFF3F51B5),
                        textDecoration = TextDecoration.Underline
                    ),
                    start = termsOfServiceStart,
                    end = termsOfServiceEnd
                )
                // The "URL" tag is what the tap handler below queries, so the tags here and there
                // must match.
                addStringAnnotation(
                    tag = "URL",
                    annotation = "https://www.company.example/terms-of-use",
                    start = termsOfServiceStart,
                    end = termsOfServiceEnd
                )

                addStyle(
                    style = SpanStyle(
                        color = Color(0xFF3F51B5),
                        textDecoration = TextDecoration.Underline
                    ),
                    start = privacyPolicyStart,
                    end = privacyPolicyEnd
                )
                addStringAnnotation(
                    tag = "URL",
                    annotation = "https://www.company.example/privacy-policy",
                    start = privacyPolicyStart,
                    end = privacyPolicyEnd
                )
            }

            // Holds the latest layout, written by onTextLayout. Until the first layout exists,
            // taps do nothing.
            val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

            BasicText(
                text = annotatedString,
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .pointerInput(Unit) {
                        detectTapGestures { position ->
                            // Open the link annotated at the tapped offset
                            layoutResult.value?.let { result ->
                                val offset = result.getOffsetForPosition(position)
                                // Querying [offset, offset] returns the annotations that cover the
                                // tapped character. Only the first is opened, and a tap outside
                                // both labels finds none.
                                annotatedString.getStringAnnotations("URL", offset, offset)
                                    .firstOrNull()?.let {
                                        uriHandler.openUri(it.item)
                                    }
                            }
                        }
                    },
                style = TextStyle(
                    color = Color(0xFFC2DCF7),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                ),
                onTextLayout = { layoutResult.value = it }
            )
        }

        // Decodes an image from the app's assets at path. A missing asset makes assets.open throw
        // IOException.
        fun loadBitmapAsset(context: Context, path: String): Bitmap {
            val istr = context.assets.open(path)
            val bitmap = BitmapFactory.decodeStream(istr)
            return bitmap
        }

        // Same steps as loadBitmapAsset with another parameter name.
        fun loadBitmapAssetOrThrow(context: Context, filePath: String): Bitmap {
            val istr = context.assets.open(filePath)
            val bitmap = BitmapFactory.decodeStream(istr)
            return bitmap
        }

        // Reads the whole asset as text with the default UTF-8 reader; use closes the reader, and
        // with it the stream, after reading.
        fun readAssetText(context: Context, filePath: String): String {
            val inputStream = context.assets.open(filePath)
            return inputStream.bufferedReader().use { it.readText() }
        }

        // Registers a Compose destination with the graph: the ComposeNavigator is taken from the
        // builder's provider, wrapped around content, and given route before it is added.
        fun addComposableDestination(
            builder: NavGraphBuilder,
            route: String,
            content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
        ) {
            val provider = builder.provider
            val navigator = provider[ComposeNavigator::class]
            val destinationBuilder = ComposeNavigator.Destination(navigator, content)
            destinationBuilder.route = route
            builder.addDestination(destinationBuilder)
        }


        //PARCELABLE UTILS

        fun writeBundle(parcel: Parcel, position: Int, bundle: Bundle?, allowNulls: Boolean) {
            if (bundle != null) {
                // beginObjectHeader reserves the length slot; finishObjectHeader must follow the
                // payload to fill it in.
                val off: Int = beginObjectHeader(position, parcel)
                parcel.writeBundle(bundle)
                finishObjectHeader(off, parcel)
            } else if (allowNulls) {
                writeHeader(parcel, position, 0)
            }
        }

        // Same null and header rules as writeBundle, for a byte array.
        fun writeByteArray(
            parcel: Parcel,
            position: Int,
            value: ByteArray?,
            allowNulls: Boolean,
        ) {
            if (value != null) {
                val off = beginObjectHeader(position, parcel)
                parcel.writeByteArray(value)
                finishObjectHeader(off, parcel)
            } else if (allowNulls) {
                writeHeader(parcel, position, 0)
            }
        }

        // Fixed-size fields use a single-int header with the size in its high 16 bits; a null
        // value writes nothing at all. A float takes 4 bytes.
        fun writeFloatOptional(parcel: Parcel, position: Int, `val`: Float?) {
            if (`val` == null) {
                return
            }
            writeHeader(parcel, position, 4)
            parcel.writeFloat(`val`)
        }

        // A double takes 8 bytes, so the header records size 8.
        fun writeDoubleOptional(parcel: Parcel, position: Int, `val`: Double?) {
            if (`val` == null) {
                return
            }
            writeHeader(parcel, position, 8)
            parcel.writeDouble(`val`)
        }

        // A null Int writes nothing; otherwise a 4-byte header and the value are written.
        fun writeIntegerOptional(parcel: Parcel, position: Int, integer: Int?) {
            if (integer == null) {
                return
            }
            writeHeader(parcel, position, 4)
            parcel.writeInt(integer)
        }

        // A null list always writes nothing, since there is no allowNulls option here.
        fun writeStringList(parcel: Parcel, position: Int, list: List<String?>?) {
            if (list == null) {
                return
            }
            val off = beginObjectHeader(position, parcel)
            parcel.writeStringList(list)
            finishObjectHeader(off, parcel)
        }

        // Same pattern as writeBundle, for a String.
        fun writeString(parcel: Parcel, position: Int, `val`: String?, allowNulls: Boolean) {
            if (`val` != null) {
                val off: Int = beginObjectHeader(position, parcel)
                parcel.writeString(`val`)
                finishObjectHeader(off, parcel)
            } else if (allowNulls) {
                writeHeader(parcel, position, 0)
            }
        }

        // An 8-byte header is followed by the Long, or nothing is written when it is null.
        fun writeLongOptional(parcel: Parcel, position: Int, value: Long?) {
            if (value == null) {
                return
            }
            writeHeader(parcel, position, 8)
            parcel.writeLong(value)
        }

        // The Boolean is stored as a 4-byte int, 1 for true and 0 for false.
        fun writeBooleanOptional(parcel: Parcel, position: Int, value: Boolean?) {
            if (value == null) {
                return
            }
            writeHeader(parcel, position, 4)
            parcel.writeInt(if (value!!) 1 else 0)
        }

        // A null binder writes nothing. A non-null binder needs a non-null parcel, or the !! in
        // beginObjectHeader throws.
        fun writeStrongBinder(parcel: Parcel?, position: Int, binder: IBinder?) {
            if (binder == null) {
                return
            }
            val off = beginObjectHeader(position, parcel)
            parcel!!.writeStrongBinder(binder)
            finishObjectHeader(off, parcel)
        }

        // The flags value i is passed unchanged to the item's writeToParcel.
        fun writeParcelable(
            parcel: Parcel,
            position: Int,
            parcelable: Parcelable?,
            i: Int,
            allowNulls: Boolean,
        ) {
            if (parcelable != null) {
                val off = beginObjectHeader(position, parcel)
                parcelable.writeToParcel(parcel, i)
                finishObjectHeader(off, parcel)
            } else if (allowNulls) {
                writeHeader(parcel, position, 0)
            }
        }

        fun writeIntArray(parcel: Parcel, position: Int, iArr: IntArray?, allowNulls: Boolean) {
            if (iArr != null) {
                val off: Int = beginObjectHeader(position, parcel)
                parcel.writeIntArray(iArr)
                finishObjectHeader(off, parcel)
            } else if (allowNulls) {
                writeHeader(parcel, position, 0)
            }
        }

        // Writes the count and then each element. A null element is a single 0; a non-null element
        // gets a slot that ends up holding the byte length of its body, followed by the body.
        fun writeParcelableArray(
            parcel: Parcel,
            i: Int,
            parcelableArr: Array<Parcelable?>?,
            i2: Int,
        ) {
            if (parcelableArr != null) {
                val off: Int = beginObjectHeader(i, parcel)
                val length: Int = parcelableArr.size
                parcel.writeInt(length)
                for (i3 in 0 until length) {
                    val parcelable: Parcelable? = parcelableArr[i3]
                    if (parcelable == null) {
                        parcel.writeInt(0)
                    } else {
                        // The slot's position is kept so the writer can come back to it once the
                        // body's length is known.
                        val dataPosition = parcel.dataPosition()
                        parcel.writeInt(1)
                        val dataPosition2 = parcel.dataPosition()
                        parcelable.writeToParcel(parcel, i2)
                        val dataPosition3 = parcel.dataPosition()
                        // Seeks back to the slot, replaces the 1 with the body length and returns
                        // to the end. Example: a body written from 100 to 124 stores 24.
                        parcel.setDataPosition(dataPosition)
                        parcel.writeInt(dataPosition3 - dataPosition2)
                        parcel.setDataPosition(dataPosition3)
                    }
                }
                finishObjectHeader(off, parcel)
            }
        }

        // Same element layout as writeParcelableArray, with flags 0 for each element and a
        // zero-size header for a null list when allowNulls is set.
        fun writeTypedList(
            parcel: Parcel,
            position: Int,
            list: List<Parcelable?>?,
            allowNulls: Boolean,
        ) {
            if (list == null) {
                if (allowNulls) {
                    writeHeader(parcel, position, 0)
                }
                return
            }
            val off: Int = beginObjectHeader(position, parcel)
            val size: Int = list.size
            parcel.writeInt(size)
            for (i2 in 0 until size) {
                val parcelable: Parcelable? = list[i2]
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    val dataPosition = parcel.dataPosition()
                    parcel.writeInt(1)
                    val dataPosition2 = parcel.dataPosition()
                    parcelable.writeToParcel(parcel, 0)
                    val dataPosition3 = parcel.dataPosition()
                    parcel.setDataPosition(dataPosition)
                    parcel.writeInt(dataPosition3 - dataPosition2)
                    parcel.setDataPosition(dataPosition3)
                }
            }
            finishObjectHeader(off, parcel)
        }

        // Writes position with the high 16 bits all set, which marks a header whose length is in
        // the next int, and then a 0 placeholder. The returned position is where the payload
        // begins.
        fun beginObjectHeader(position: Int, cache: Parcel?): Int {
            cache!!.writeInt(position or -0x10000)
            cache.writeInt(0)
            return cache.dataPosition()
        }

        // Packs the size into the high 16 bits and the position into the low 16. Example: position
        // 3 and size 4 give 0x00040003. Values of position above 0xFFFF would run into the size
        // bits.
        fun writeHeader(parcel: Parcel, position: Int, size: Int) {
            parcel.writeInt(position or (size shl 16))
        }

        // The placeholder sits 4 bytes before off, so the length is written there. Example: off 40
        // and end 72 store 32 at position 36, and the cursor goes back to 72.
        fun finishObjectHeader(off: Int, parcel: Parcel) {
            val currentPos: Int = parcel.dataPosition()
            val size: Int = currentPos - off
            parcel.setDataPosition(off - 4)
            parcel.writeInt(size)
            parcel.setDataPosition(currentPos)
        }

        // Each byte becomes two lowercase hex digits, and negative bytes are formatted as
        // unsigned. Example: bytes 10 and -1 give "0aff".
        fun bytesToHex(bytes: ByteArray): String {
            val hexString = StringBuilder(2 * bytes.size)
            for (b in bytes) {
                hexString.append(String.format("%02x", b))
            }
            return hexString.toString()
        }

        @Throws(IOException::class)
        fun copyStream(input: InputStream, output: OutputStream?) {
            val buffer: ByteArray = ByteArray(DEFAULT_BUFFER_SIZE)
            var n: Int
            while (input.read(buffer, 0, DEFAULT_BUFFER_SIZE).also { n = it } != -1) {
                output!!.write(buffer, 0, n)
            }
        }

        @Throws(IOException::class)
        fun copyBytes(`in`: InputStream, out: OutputStream, size: Int) {
            var size = size
            val buffer: ByteArray = ByteArray(DEFAULT_BUFFER_SIZE)
            while (size > 0) {
                val readLength: Int = min(size, DEFAULT_BUFFER_SIZE)
                val read = `in`.read(buffer, 0, readLength)
                if (read != readLength) {
                    throw IOException("Failed to copy the given amount of bytes from the input" + "stream to the output stream.")
                }
                size -= read
                out.write(buffer, 0, read)
            }
        }

        // An IntArray is widened element by element to a LongArray, a LongArray is returned as is,
        // and any other value, including null, gives null.
        fun toLongArray(
            value: Serializable?,
        ): LongArray? {
            return if (value is IntArray) {
                val ints: IntArray = value as IntArray
                LongArray(ints.size) { if ((value[it] != null) as Boolean) (value[it] as Int).toLong() else 0 }
            } else if (value is LongArray) {
                value as LongArray
            } else {
                null
            }
        }


        // Builds a token from the platform bundle keys. The result is null unless both the access
        // token and the user id are non-empty. Missing expiry dates default to Date(0), and the
        // refresh time is the current time.
        fun accessTokenFromBundle(bundle: Bundle, applicationId: String): AccessToken? {
            val source = AccessTokenSource.FACEBOOK_APPLICATION_SERVICE
            val expires_seconds_since_epoch_date = Utility.getBundleLongAsDate(
                bundle, "com.facebook.platform.extra.EXPIRES_SECONDS_SINCE_EPOCH",
                Date(0)
            )

            val permissionsList =
                bundle.getStringArrayList("com.facebook.platform.extra.PERMISSIONS")

            val token = bundle.getString("com.facebook.platform.extra.ACCESS_TOKEN")

            val data_access_expiration_time_date = Utility.getBundleLongAsDate(
                bundle, "com.facebook.platform.extra.EXTRA_DATA_ACCESS_EXPIRATION_TIME",
                Date(0)
            )

            if (token == null || token.isEmpty()) {
                return null
            }
            val userId = bundle.getString("com.facebook.platform.extra.USER_ID")
            if (userId == null || userId.isEmpty()) {
                return null
            }

            val graph_domain = bundle.getString("graph_domain")

            return AccessToken(
                token,
                applicationId,
                userId,
                permissionsList,
                null,
                null,
                source,
                expires_seconds_since_epoch_date,
                Date(),
                data_access_expiration_time_date,
                graph_domain
            )
        }

        // Builds a token from a web login bundle. Scope strings are split on commas, for example
        // "email,public_profile" gives two entries. Missing denied or expired scopes stay null.
        fun accessTokenFromWebBundle(
            requestedPermissions: HashSet<String?>,
            bundle: Bundle, source: AccessTokenSource, applicationId: String,
        ): AccessToken? {
            val expires_in_date = Utility.getBundleLongAsDate(bundle, "expires_in", Date())
            val token = bundle.getString("access_token") ?: // without an access token, the bundle isn't constructed
            return null

            val data_access_expiration_time_date = Utility.getBundleLongAsDate(
                bundle, "data_access_expiration_time",
                Date(0)
            )

            // Granted permissions fall back to the requested ones when the bundle has none.
            val grantedPermissionsCsv = bundle.getString("granted_scopes")

            // An empty or missing granted_scopes string makes the requested permissions count as
            // granted.
            val grantedPermissions: Collection<String?>? = if (grantedPermissionsCsv == null ||
                grantedPermissionsCsv.isEmpty()

            ) {
                requestedPermissions
            } else {
                arrayListOf(*grantedPermissionsCsv.split(",").toTypedArray())
            }

            val deniedPermissionsCsv = bundle.getString("denied_scopes")
            var deniedPermissions: List<String?>? = null
            if (deniedPermissionsCsv != null && !deniedPermissionsCsv.isEmpty()) {
                deniedPermissions =
                    arrayListOf(*deniedPermissionsCsv.split(",").toTypedArray())
            }

            val expiredPermissionsCsv = bundle.getString("expired_scopes")
            var expiredPermissions: List<String?>? = null
            if (expiredPermissionsCsv != null && !expiredPermissionsCsv.isEmpty()) {
                expiredPermissions =
                    arrayListOf(*expiredPermissionsCsv.split(",").toTypedArray())
            }

            if (Utility.isNullOrEmpty(token)) {
                return null
            }

            val graph_domain = bundle.getString("graph_domain")
            var userID: String? = null
            val signedRequest = bundle.getString("signed_request")
            // A missing signed_request is an error rather than a null result, unlike a missing
            // access token above.
            if (signedRequest == null || signedRequest.isEmpty()) {
                throw FacebookException("Authorization response does not contain the signed_request")
            }

            try {
                // The request must split into exactly two parts on '.'. The second part is
                // Base64-decoded, read as UTF-8 JSON, and its user_id field becomes the token's
                // user id.
                val signedRequest2 = signedRequest.split(".")
                if (signedRequest2.size != 2) {
                    throw FacebookException("Failed to retrieve user_id from signed_request")
                }
                val data = Base64.decode(signedRequest2[1], Base64.DEFAULT)
                val userIDJson = String(data, charset("UTF-8"))
                userID = JSONObject(userIDJson).getString("user_id")
            } catch (e: UnsupportedEncodingException) {
                // Both an encoding failure and a JSON failure, including a missing user_id field,
                // end in the same FacebookException message.
                throw FacebookException("Failed to retrieve user_id from signed_request")
            } catch (e: JSONException) {
                throw FacebookException("Failed to retrieve user_id from signed_request")
            }

            return AccessToken(
                token,
                applicationId,
                userID,
                grantedPermissions,
                deniedPermissions,
                expiredPermissions,
                source,
                expires_in_date,
                Date(),
                data_access_expiration_time_date,
                graph_domain
            )
        }

        fun authenticationTokenFromBundle(
            bundle: Bundle,
            expectedNonce: String?,
        ): AuthenticationToken? {
            val token = bundle.getString("id_token")
            // Returns null unless both the id token and expectedNonce are non-empty. Any failure
            // while building AuthenticationToken is wrapped in a FacebookException that keeps the original as
            // its cause.
            if (token != null && token.isNotEmpty() && !expectedNonce.isNullOrEmpty()) {
                try {
                    return AuthenticationToken(token, expectedNonce)
                } catch (ex: Exception) {
                    throw FacebookException(ex.message, ex)
                }
            }
            return null
        }

        @Throws(WMSCommunicationException::class)
        fun createSocket(scheduleUrl: String?): wc.g_2 {
            val tempObject = wc.g_2()
            tempObject.a = Hashtable<String, String>()
            tempObject.d = System.currentTimeMillis()
            tempObject.e = CharBuffer.allocate(2048)
            tempObject.f = null
            tempObject.j = 0
            tempObject.k = null
            tempObject.l = null
            tempObject.m_2 = null
            tempObject.n = false
            tempObject.t = LinkedBlockingQueue<String>()
            tempObject.u = LinkedBlockingQueue<ByteArray?>()
            tempObject.v = Random(System.currentTimeMillis())
            tempObject.w = false
            try {
                val uri = URI(scheduleUrl)
                tempObject.b = uri
                if (!uri.scheme.equals("ws")) {
                    if (!uri.scheme.equals("wss")) {
                        throw WMSCommunicationException("Invalid url")
                    }
                }
                tempObject.i = uri.scheme.equals("wss")
                tempObject.h = uri.port
                if (tempObject.h == -1) {
                    tempObject.h = if (tempObject.i) 443 else 80
                }
                tempObject.g = uri.host

                // Inflater(true) and Deflater(..., true) both use raw deflate without the zlib
                // header.
                tempObject.o = Inflater(true)
                tempObject.p = Deflater(Deflater.BEST_COMPRESSION, true)
            } catch (e: URISyntaxException) {
                // A malformed URL becomes WMSCommunicationException with "Invalid Url". Other
                // failures are wrapped with their message.
                throw WMSCommunicationException("Invalid Url")
            } catch (e: Exception) {
                throw WMSCommunicationException(
                    "Exception : " + e.message
                )
            }
            val socket = tempObject
            return socket
        }

        // Easing curve over [0, 1]: a cubic rise up to the midpoint and a mirrored cubic after it.
        // Example: 0.25 gives 0.0625, 0.5 gives 0.5, and 0.75 gives 0.9375.
        fun easeInOutCubic(x: Double): Double {
            return if (x < 0.5) 4 * x * x * x else 1 - (-2 * x + 2.0).pow(3.0) / 2
        }



        // Compares two strings with ASCII case folding only. Any other difference, including
        // non-ASCII case, counts as a mismatch.
        fun equalsIgnoreCaseAscii(string1: String, string2: String): Boolean {
            val string1Length = string1.length
            if (string1 === string2) return true
            if (string1Length != string2.length) return false
            for (idx in 0 until string1Length) {
                val c1 = string1[idx]
                val c2 = string2[idx]
                // Identical characters, including non-letters, pass here before any folding is
                // tried.
                if (c1 == c2) continue
                // Offset from 'a' after folding to lower case; only ASCII letters fall below 26
                val lower1 = ((c1.code or 0x20) - 'a'.code).toChar()
                // Example: 'Q' and 'q' both fold to 16 and match. '@' folds to -1, which wraps to
                // a large char at least 26, so it is rejected as a non-letter.
                if (lower1 >= '\u001a' || lower1 != ((c2.code or 0x20) - 'a'.code).toChar()) {
                    return false
                }
            }
            return true
        }

        // Halves both packed floats, keeping the x-high, y-low layout. Example: (10, 4) becomes
        // (5, 2).
        fun halvePackedFloats(value: Long): Long {
            val float1 = Float.fromBits((value shr 32).toInt()) / 2f
            val float2 = Float.fromBits((value and 0xffffffffL).toInt()) / 2f

            return float1.toRawBits().toLong() shl 32 or
                    (float2.toRawBits().toLong() and 0xffffffffL) // Convert to unsigned
        }

        // Reverse geocodes one result and returns its first address line. An empty result gives
        // "Ocean", and an IOException gives "Error".
        fun getAddressLine(context: Context, latitude: Double, longitude: Double): String {
            val geocoder = Geocoder(context, Locale.getDefault())
            try {
                val fromLocation: List<Address>? = geocoder.getFromLocation(latitude, longitude, 1)
                if (!fromLocation!!.isEmpty()) {
                    var addressLine = fromLocation[0].getAddressLine(0)
                    // Shorten long addresses to their first 15 characters
                    if (addressLine.length > 15) {
                        // Example: a 20-character line becomes its first 15 characters plus one
                        // space, 16 in all. Lines of 15 characters or fewer are returned
                        // unchanged.
                        addressLine = addressLine.substring(0, 15) + " "
                    }
                    return addressLine
                }
                return "Ocean"
            } catch (e: IOException) {
                e.printStackTrace()
                return "Error"
            }
        }

        // Same packing as packPoint, from the platform DragEvent behind event.
        fun packDragPosition(event: DragAndDropEvent) =
            event.toAndroidDragEvent().x.toRawBits().toLong().shl(32) or
                    (event.toAndroidDragEvent().y.toRawBits().toLong() and mask)
    }
}
