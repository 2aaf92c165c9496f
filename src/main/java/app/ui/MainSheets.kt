/*
 * Three modal bottom sheets, each shown through ModalSheet while its visible flag is set. The two
 * sign-in sheets each keep a signingIn flag, the owner's lifecycleScope and the context, and hand
 * all three with their callbacks to LoadUserAction, so the button and spinner follow whatever that
 * action writes to the flag. The directions sheet keeps the typed link and an error flag, and lets
 * MapsLinkCheck judge the link when the form submits it.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.obtarix.routemap.model.User

// The main screen's Compose sheets, drawn by app.ui.listeners.MainScreenContent.

/**
 * Sign-in before saving a route, open while [visible]: a signed-in user goes to [onUser];
 * [onDismiss] closes it, [onDone] runs after a sign-in attempt.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignInSheet(onDismiss: () -> Unit, onUser: (User?) -> Unit, onDone: () -> Unit, skipPartiallyExpanded: Boolean, visible: Boolean) {
    // This state is remembered outside the sheet's content, so it survives the sheet being hidden
    // as long as this composable stays on screen.
    val signingIn = remember { mutableStateOf(false) }
    // This is the lifecycle owner's scope, not a composition scope: sign-in work keeps running
    // when the sheet leaves composition and is cancelled when the owner is destroyed.
    val scope = LocalLifecycleOwner.current.lifecycleScope
    val context = LocalContext.current
    // Here the caller decides whether the sheet may stop half open; the other two sheets always
    // open fully.
    ModalSheet(
        visible = visible,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded),
        onDismissRequest = onDismiss
    ) {
        Column(Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = "Log in to save your routes",
                color = Color.White,
                fontSize = 24.sp,
                fontFamily = titleFontFamily,
                textAlign = TextAlign.Center
            )
            // The button gives way to a spinner while signing in, so it cannot fire twice.
            if (signingIn.value) {
                CircularProgressIndicator(modifier = Modifier.padding(16.dp).size(24.dp), color = Color.White)
            } else {
                Button(
                    onClick = LoadUserAction(signingIn, scope, context, onUser, onDone),
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black)
                ) {
                    Text(text = "Log In")
                }
            }
        }
    }
}

/**
 * The help chat's sign-in prompt, open while [visible]; a signed-in user goes to [onUser].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportSheet(visible: Boolean, onDismiss: () -> Unit, onUser: (User?) -> Unit) {
    val signingIn = remember { mutableStateOf(false) }
    val scope = LocalLifecycleOwner.current.lifecycleScope
    val context = LocalContext.current
    ModalSheet(
        visible = visible,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        onDismissRequest = onDismiss
    ) {
        // onDismiss doubles as LoadUserAction's done callback, so a sign-in attempt ends by
        // closing the sheet. The content lambda returned by SupportContentLambda is invoked at
        // once, inside the sheet.
        SupportContentLambda(signingIn, LoadUserAction(signingIn, scope, context, onUser, onDismiss), onDismiss)()
    }
}

/**
 * The form for pasting a Google Maps directions link, open while [visible]; a link that looks like
 * one goes to [onLink] (see MapsLinkCheck), anything else shows the error. [loading] while the
 * link is being turned into a route.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DirectionsSheet(visible: Boolean, onDismiss: () -> Unit, onLink: (String) -> Unit, loading: Boolean) {
    // The typed link and its error flag are held above the sheet, so a half-typed link is still
    // there when the sheet reopens.
    val link = remember { mutableStateOf("") }
    val linkError = remember { mutableStateOf(false) }
    ModalSheet(
        visible = visible,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        onDismissRequest = onDismiss
    ) {
        // A new check is built on each recomposition of the content, so it always captures the
        // current loading value.
        val check = MapsLinkCheck(loading, onLink, link, linkError)
        DirectionsContent(loading, { check.invoke() }, onDismiss, linkError, link)()
    }
}
