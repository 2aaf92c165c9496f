/*
 * Wraps Material3's ModalBottomSheet with a custom drag handle and a height cap, and adds a
 * gradient button and a labeled text field. ModalSheet never changes visible itself, so hiding it
 * after a dismissal rests on the caller's onDismissRequest and SheetState.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Brush
import com.obtarix.routemap.R

/**
 * labelFont styles the texts of TextButton and LabeledTextField.
 */
val smallFont = FontFamily(Font(R.font.app_font))
val labelFont = FontFamily(Font(R.font.app_font_bold))

/**
 * The opt-in is required because ModalBottomSheet and SheetState are experimental Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalSheet(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    maxHeightFraction: Float = 0.9f,
    sheetState: SheetState,
    onDismissRequest: () -> Unit,
    containerColor: Color = Color(0xFF0F1A20),
    content: @Composable () -> Unit
) {
    // screenHeightDp is an Int, so this is a Float dp count: on an 800 dp tall screen with the
    // default 0.9 it is 720.
    val screenHeight = LocalConfiguration.current.screenHeightDp * maxHeightFraction
    // Verborgenes Sheet: nichts zusammensetzen
    if (!visible) return
    // The caller's modifier sizes this full-screen Box, not the sheet.
    Box(modifier.fillMaxSize()) {
        // Content is boxed with heightIn so it never exceeds the computed height but can be
        // shorter.
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState       = sheetState,
            containerColor   = containerColor,
            dragHandle       = { DragHandle() },
            content = {
                Box(Modifier.fillMaxWidth().heightIn(max = screenHeight.dp)) {
                    content()
                }
            }
        )
    }
}

/**
 * Draws a 61 by 4 dp bar with 2 dp rounded ends, centered in a full-width 24 dp strip.
 */
@Composable
fun DragHandle() {
    Box(
        Modifier.fillMaxWidth().height(24.dp),
        contentAlignment = Alignment.Center
    ) {
        // clip precedes background so the fill is cut to the rounded shape.
        Box(
            Modifier
                .height(4.dp)
                .width(61.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Color(0xFF162330))
        )
    }
}

@Composable
fun TextButton(
    text: String,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // Order matters: background fills the caller's size with a 20 dp rounded gradient, clickable
    // covers that whole area, and the padding only insets the label.
    Box(
        modifier
            .background(
                Brush.horizontalGradient(listOf(Color(0xFF004CE2), Color(0xFF013FB7))),
                RoundedCornerShape(20.dp)
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = labelFont
        )
    }
}

/**
 * The field is controlled: its text changes only when the caller passes the value from
 * onValueChange back in.
 */
@Composable
fun LabeledTextField(
    label: String,
    value: TextFieldValue,
    modifier: Modifier,
    onValueChange: (TextFieldValue) -> Unit
) {
    Column(modifier = modifier) {
        Text(
            text       = label,
            modifier   = Modifier.padding(bottom = 8.dp),
            color      = Color(0xFFC2DCF7),
            fontFamily = labelFont,
            style      = MaterialTheme.typography.bodyMedium
        )
        // Padding follows background, so the gray fill spans the full 80 dp box while text starts
        // 16 dp from its top and start edges.
        BasicTextField(
            value = value,
            onValueChange= onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .background(Color.Gray.copy(alpha = 0.2f), MaterialTheme.shapes.medium)
                .padding(start = 16.dp, top = 16.dp),
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = Color.White),
            cursorBrush = SolidColor(Color.White)
        )
    }
}
