/*
 * Draws one of two Compose layouts, picked by an integer variant fixed at construction: a prompt
 * with a Continue button and a "maybe later" link, or a form where a directions link is pasted and
 * submitted. The two public constructors set the variant and store either a close callback or the
 * text state in the untyped `state` field, and invoke() casts it back to match the variant. The
 * caller owns both MutableState holders and decides what onPlotRoute and onCancel do. Editing the
 * form's field writes the text and resets hasError. `loading` swaps texts and adds icons in the
 * prompt, and disables input in the form.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obtarix.routemap.R

/**
 * Content in two layouts: variant 0 is the prompt with its main button and secondary link,
 * variant 1 is the form for pasting a directions link.
 */
class DirectionsContent private constructor(
    private val variant: Int,
    private val loading: Boolean,
    private val onPlotRoute: () -> Unit,
    private val onCancel: () -> Unit,
    private val hasError: MutableState<Boolean>,
    private val state: Any,
) {
    /**
     * Builds variant 0, with onClose stored as `state`; it is used only as the close icon's click
     * handler, which shows only while `loading` is true. The two public constructors are told
     * apart by the types at each argument position (hasError second here, fourth there).
     * Reordering parameters can therefore bind a call to the other variant or make it ambiguous.
     */
    constructor(
        loading: Boolean,
        hasError: MutableState<Boolean>,
        onPlotRoute: () -> Unit,
        onCancel: () -> Unit,
        onClose: () -> Unit,
    ) : this(0, loading, onPlotRoute, onCancel, hasError, onClose)

    /**
     * Builds variant 1; `text` is the caller's field content, read and written directly by
     * invoke(), so the caller sees every accepted edit.
     */
    constructor(
        loading: Boolean,
        onPlotRoute: () -> Unit,
        onCancel: () -> Unit,
        hasError: MutableState<Boolean>,
        text: MutableState<String>,
    ) : this(1, loading, onPlotRoute, onCancel, hasError, text)

    /**
     * Lets an instance be called like a composable function. Reading hasError.value inside it
     * subscribes this composition to that state, so changing the flag recomposes the content.
     */
    @Composable
    operator fun invoke() {
        // Only 0 selects the prompt; any other value, which here can only be 1, falls through to
        // the form.
        when (variant) {
            0 -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 16.dp),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // While loading, a close icon row and a 64dp badge sit above the title;
                        // otherwise the title is the column's first child.
                        if (loading) {
                            Box(modifier = Modifier.fillMaxWidth()) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_sheet_close),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .align(Alignment.CenterEnd)
                                        .clickable(onClick = state as () -> Unit),
                                    tint = Color.Unspecified,
                                )
                            }
                            // RoundedCornerShape with an Int takes a percentage of the shorter
                            // side, so 22 on a 64dp box gives corners of about 14dp. The
                            // background is applied before size, and it still fills the whole 64dp
                            // square.
                            Box(
                                modifier = Modifier
                                    .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(22))
                                    .size(64.dp),
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_directions_link),
                                    contentDescription = stringResource(R.string.directions_icon_description),
                                    modifier = Modifier.align(Alignment.Center),
                                    tint = Color.Unspecified,
                                )
                            }
                        }
                        // Title and body each pick their loading or normal string from the same
                        // `loading` flag, so they always switch together.
                        Text(
                            text = stringResource(if (loading) R.string.directions_prompt_title_loading else R.string.directions_prompt_title),
                            modifier = Modifier.padding(top = 16.dp),
                            color = Color.White,
                            fontSize = 24.sp,
                            fontFamily = titleFontFamily,
                            textAlign = TextAlign.Center,
                        )
                        Text(
                            text = if (loading) stringResource(R.string.directions_prompt_text_loading) else stringResource(R.string.directions_prompt_text),
                            modifier = Modifier.padding(12.dp),
                            color = Color(0xFFC2DCF7).copy(alpha = 200f / 255f),
                            fontFamily = bodyFontFamily,
                            textAlign = TextAlign.Center,
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        if (hasError.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = Color.White,
                            )
                        } else {
                            // Calls onPlotRoute directly; unlike the form's Plot Route action,
                            // this button has no `enabled` tied to `loading`.
                            Button(
                                onClick = onPlotRoute,
                                modifier = Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color.White,
                                    contentColor = Color.Black,
                                ),
                            ) {
                                Text(text = "Continue")
                            }
                        }
                        // padding comes before clickable, so the 12dp margin lies outside the
                        // touch area and only the text itself reacts to taps. The two form actions
                        // below put clickable before padding instead.
                        Text(
                            text = stringResource(R.string.maybe_later),
                            modifier = Modifier
                                .padding(12.dp)
                                .clickable(onClick = onCancel),
                            color = Color(0xFFC2DCF7).copy(alpha = 200f / 255f),
                            fontFamily = titleFontFamily,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
            else -> {
                // Order matters: padding(26) comes first, so the outer margin stays transparent.
                // clip comes before background, so the dark fill follows the 12dp rounded corners.
                // spacedBy puts 12dp between each pair of children.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(26.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFF0F1A20)),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The two headers test the same hasError.value, so exactly one shows: the
                    // red-tinted error message or the neutral instruction.
                    if (hasError.value) {
                        Text(
                            text = "Please paste a valid Google Maps directions link",
                            modifier = Modifier.fillMaxWidth(),
                            color = Color(0xB3FF0000),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.app_font_bold)),
                            textAlign = TextAlign.Center,
                        )
                    }
                    if (!hasError.value) {
                        Text(
                            text = "Paste a Google Map directions link here",
                            modifier = Modifier.fillMaxWidth(),
                            color = Color(0xB3FFFFFF),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.app_font_bold)),
                            textAlign = TextAlign.Center,
                        )
                    }
                    // Only the MutableState type can be checked at runtime, not its String
                    // argument. It is correct here because the variant-1 constructor is the only
                    // path that stores a MutableState<String> as `state`.
                    @Suppress("UNCHECKED_CAST")
                    val textState = state as MutableState<String>
                    // The field shows textState.value, so it changes only when onValueChange
                    // writes back. Height grows from 56dp up to 120dp, and maxLines is 4. Text,
                    // container and placeholder colors are the same in every state, so an error
                    // shows only through errorBorderColor.
                    OutlinedTextField(
                        value = textState.value,
                        onValueChange = {
                            if (!loading) {
                                // Without this write the field would keep showing the old text,
                                // because `value` is read from textState. Edits are dropped while
                                // loading, on top of enabled = false.
                                textState.value = it
                                // Any edit clears the error, so on the next recomposition the red
                                // border and error header give way to the instruction.
                                hasError.value = false
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 56.dp, max = 120.dp),
                        enabled = !loading,
                        textStyle = TextStyle(fontSize = 14.sp, lineHeight = 18.sp),
                        isError = hasError.value,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                        maxLines = 4,
                        shape = RoundedCornerShape(14.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            unfocusedTextColor = Color(0xFFD2E1F0),
                            focusedTextColor = Color(0xFFD2E1F0),
                            disabledTextColor = Color(0xFFD2E1F0),
                            errorTextColor = Color(0xFFD2E1F0),
                            unfocusedContainerColor = Color(0x6612242E),
                            focusedContainerColor = Color(0x6612242E),
                            disabledContainerColor = Color(0x6612242E),
                            errorContainerColor = Color(0x6612242E),
                            unfocusedBorderColor = Color(0x1AB6CAFF),
                            focusedBorderColor = Color(0x1AB6CAFF),
                            disabledBorderColor = Color(0x1AB6CAFF),
                            errorBorderColor = Color(0xFFFF0000),
                            unfocusedPlaceholderColor = Color(0x99D2E1F0),
                            focusedPlaceholderColor = Color(0x99D2E1F0),
                            disabledPlaceholderColor = Color(0x99D2E1F0),
                            errorPlaceholderColor = Color(0x99D2E1F0),
                        ),
                    )
                    // Modifier order clip, background, clickable, padding makes the gradient and
                    // the touch ripple follow the rounded shape. The 14dp padding lies inside the
                    // touch area. Taps are ignored while loading.
                    Text(
                        text = "Plot Route",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(Brush.horizontalGradient(listOf(Color(0xFF004CE2), Color(0xFF013FB7))))
                            .clickable(enabled = !loading, onClick = { onPlotRoute() })
                            .padding(14.dp),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily(Font(R.font.app_font_bold)),
                        textAlign = TextAlign.Center,
                    )
                    // clickable comes before padding, so the 10dp padding is part of the touch
                    // area. Like Plot Route, it is disabled while loading.
                    Text(
                        text = "Cancel",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = !loading, onClick = { onCancel() })
                            .padding(10.dp),
                        color = Color(0x99C2DCF7),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily(Font(R.font.app_font_bold)),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
