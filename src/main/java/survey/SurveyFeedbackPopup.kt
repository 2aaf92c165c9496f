/*
 * A stateless Compose column with a centred question and two buttons that call the caller's
 * lambdas. Because it keeps no state, every tap is reported, even a repeated answer.
 */
package survey

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obtarix.routemap.R

/**
 * Yes/no question that opens the subscriber survey. The popup only reports the answer: the caller
 * logs it and decides which survey screen follows.
 */
@Composable
fun SurveyFeedbackPopup(onYes: () -> Unit, onNo: () -> Unit) {
    // Full width, with 16 dp padding and 12 dp between the question and the button row; everything
    // is centred horizontally.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.survey_feedback_question),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
        // The row wraps its content, so the column's centring puts the buttons in the middle.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // No comes first as an outlined button and Yes second as a filled one, so Yes stands
            // out as the stronger choice.
            OutlinedButton(onClick = onNo) {
                Text(text = stringResource(R.string.survey_feedback_no))
            }
            Button(onClick = onYes) {
                Text(text = stringResource(R.string.survey_feedback_yes))
            }
        }
    }
}
