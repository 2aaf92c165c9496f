/*
 * A composable function object whose constructor picks one of two bodies: a support card with a
 * close icon, headings and either a spinner or a log-in button, or dialog content pinned to the
 * top of its window. The chosen constructor fixes kind, and the untyped state field is cast back
 * to the type that constructor stored, so kind and state must always agree. Both callbacks are
 * only handed to click or dismiss handlers, never run here.
 */
package app.ui

import android.view.Gravity
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogWindowProvider
import app.components.TopDialog
import app.dialog.DialogModel
import com.obtarix.routemap.R

internal class SupportContentLambda {

    // 0: support card content, 1: top-aligned dialog content
    private val kind: Int

    // kind 0: loading state, kind 1: dialog model
    private val state: Any?

    private val onAction: () -> Unit

    private val onClose: () -> Unit

    /**
     * Card variant: state is the loading flag read on every recomposition, onAction backs the
     * log-in button and onClose backs the close icon.
     */
    constructor(state: MutableState<Boolean>, onAction: () -> Unit, onClose: () -> Unit) {
        kind = 0
        this.state = state
        this.onAction = onAction
        this.onClose = onClose
    }

    /**
     * Dialog variant: onAction becomes the dismiss handler of the top dialog, and onClose is
     * passed on to the dialog body together with the model.
     */
    constructor(onAction: () -> Unit, model: DialogModel, onClose: () -> Unit) {
        kind = 1
        this.onAction = onAction
        this.state = model
        this.onClose = onClose
    }

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                Column(
                    modifier = Modifier.padding(16.dp).animateContentSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The full-width box lets the close icon sit at the right end while the column
                    // centres everything else.
                    Box(modifier = Modifier.fillMaxWidth()) {
                        Icon(
                            painter = painterResource(R.drawable.ic_sheet_close),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.CenterEnd).clickable(onClick = onClose),
                            tint = Color.Unspecified
                        )
                    }
                    Text(
                        text = "Having Trouble?",
                        modifier = Modifier.padding(top = 16.dp),
                        color = Color.White,
                        fontSize = 24.sp,
                        fontFamily = titleFontFamily,
                        textAlign = TextAlign.Center
                    )
                    // An alpha of 200/255, about 0.78, slightly dims the light blue body text.
                    Text(
                        text = "Log in to chat with our team and get quick support.",
                        modifier = Modifier.padding(12.dp),
                        color = Color(0xFFC2DCF7).copy(alpha = 200f / 255f),
                        fontFamily = bodyFontFamily,
                        textAlign = TextAlign.Center
                    )
                    // The flag is read inside composition, so a change to it recomposes this
                    // branch, swapping the button for a spinner while loading is true and back
                    // when it turns false.
                    if ((state as MutableState<*>).value as Boolean) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = Color.White
                        )
                    } else {
                        Button(
                            onClick = onAction,
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.White,
                                contentColor = Color.Black
                            )
                        ) {
                            Text(text = "Log In")
                        }
                    }
                }
            }
            else -> {
                // This needs the composable to sit directly inside a dialog window, since the
                // parent of the view is cast to a dialog window provider; the gravity is set again
                // on each composition.
                val view = LocalView.current
                // Pin the dialog window to the top of the screen
                (view.parent as DialogWindowProvider).window.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
                // Status bar padding keeps the dialog below the system bar, since the window now
                // sits at the top of the screen.
                Box(modifier = Modifier.padding(horizontal = 16.dp).statusBarsPadding()) {
                    TopDialog(
                        onDismiss = onAction,
                        iconRes = R.drawable.banner_icon_0
                    ) {
                        DialogBody(state as DialogModel, onClose)
                    }
                }
            }
        }
    }
}
