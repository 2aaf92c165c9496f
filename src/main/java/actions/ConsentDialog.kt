/*
 * A Material 3 AlertDialog for the analytics consent question, with every text taken from string
 * resources.
 */
@file:JvmName("ConsentDialog")

package actions

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.obtarix.routemap.R

/**
 * The analytics consent question as a dialog: [onConfirm] when the user accepts, [onDismiss] when
 * the dialog is closed without an answer, [onPolicy] to read the privacy policy first.
 */
@Composable
fun showConsentDialog(onConfirm: () -> Unit, onDismiss: () -> Unit, onPolicy: () -> Unit) {
    // onDismiss runs only for a back press or a tap outside the dialog. The second button calls
    // onPolicy, not onDismiss, so opening the policy gives no answer either way.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.consent_title)) },
        text = { Text(stringResource(R.string.consent_message)) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.consent_accept)) } },
        dismissButton = { TextButton(onClick = onPolicy) { Text(stringResource(R.string.privacy_policy)) } },
    )
}
