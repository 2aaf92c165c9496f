/*
 * Renders one of two Compose pieces, picked by kind and fed by the untyped first and second
 * values. Kind 0 shows a multi-line outlined text field bound to a string state, with second as
 * its placeholder text. Any other kind shows an icon chosen by a payment status. The scope
 * argument is never read.
 */
package actions

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import common.CommonIcon
import icons.CloseIcon
import payment.PaymentStatus

class ComposableRenderer(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : @Composable (Any) -> Unit {

    @Composable
    override fun invoke(
            scope: Any
    ) {
        // Any kind other than 0 takes the payment branch, so first must then be a PaymentStatus
        // and second a no-argument callback, or the casts throw ClassCastException.
        if (kind == 0) {
            val textState = first as MutableState<String>
            val displayedText: String = textState.value
            // Typing writes each new value back into the shared state, which recomposes the field
            // with it.
            val updateText: (String) -> Unit = { textState.value = it }
            OutlinedTextField(
                value = displayedText,
                onValueChange = updateText,
                modifier = Modifier.fillMaxWidth().height(120.dp).padding(top = 12.dp),
                placeholder = { Text(second as String) },
                shape = RoundedCornerShape(16),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedContainerColor = Color(0xFF0C1924),
                    unfocusedContainerColor = Color(0xFF0C1924),
                    focusedBorderColor = Color(0x1AB6CAFF),
                    unfocusedBorderColor = Color(0x1AB6CAFF),
                ),
            )
        } else {
        val paymentStatus = first as PaymentStatus
            val onOptionSelected = second as () -> Unit
            when (paymentStatus) {
                    // Both icons get the same callback; only the icon drawn depends on the status.
                    PaymentStatus.Loading -> CommonIcon(onOptionSelected)
                    PaymentStatus.Error -> CloseIcon(onOptionSelected)
                }
        }
        }
}
