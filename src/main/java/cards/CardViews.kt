/*
 * JvmName exposes the top-level composables to Java as CardViews.header and CardViews.option.
 * header builds the localized option labels and keeps three pieces of remembered state: the picked
 * label, the free text for Other and a completion flag. It draws one option row per label. Its
 * Continue button hands all of this to SaveIndustryAction, and once the completion flag turns true
 * an effect hands IntroNavigationAction the flow to go to.
 */
@file:JvmName("CardViews")

package cards

import actions.IntroNavigationAction
import actions.SaveIndustryAction
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.AnalyticsManager
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.intro.IntroActivity

/** Industry choices in the order shown; SaveIndustryAction maps them back to fixed names. */
private val industryLabels = listOf(
    R.string.industry_casual_traveler,
    R.string.industry_travel_youtuber,
    R.string.industry_photographer,
    R.string.industry_aviation,
    R.string.industry_travel_agents,
    R.string.industry_education,
    R.string.industry_other,
)

/**
 * Industry question of the onboarding. Once the answer is saved, the free-countries login follows
 * when [showFreeCountries] is set, otherwise the main screen; it runs inside IntroActivity.
 */
@Composable
fun header(modifier: Modifier = Modifier, showFreeCountries: Boolean) {
    val context = LocalContext.current
    // The remember is keyed on context, so the manager is built again only if the composition's
    // context changes.
    val analyticsManager = remember(context) { AnalyticsManager(context) }
    // The map is rebuilt on each composition because stringResource only works inside composition.
    // The linked map keeps the order of industryLabels and maps each resource id to its localized
    // text.
    val optionLabels = LinkedHashMap<Int, String>()
    industryLabels.forEach { optionLabels[it] = stringResource(it) }
    val otherOption = optionLabels.getValue(R.string.industry_other)
    // Holds the chosen label's text, not its id; an empty value means nothing is picked, which
    // keeps Continue disabled.
    val selectedIndustry = remember { mutableStateOf("") }
    val otherIndustryText = remember { mutableStateOf("") }
    // Handed to SaveIndustryAction; nothing in this composable sets it, so the screen moves on
    // only when that action does.
    val completed = remember { mutableStateOf(false) }

    // A Unit key runs this once each time the screen enters composition, not on every
    // recomposition, so the screen view is logged once.
    LaunchedEffect(Unit) { analyticsManager.logScreenView("industry_page") }
    if (completed.value) {
        // Starts when completed first turns true. The cast requires the screen to be hosted in
        // IntroActivity. Kind 1 leads to the free-countries login and kind 0 to the main screen.
        LaunchedEffect(Unit) {
            IntroNavigationAction(context as IntroActivity, if (showFreeCountries) 1 else 0).invoke()
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFF0F1A20))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = stringResource(R.string.industry_title),
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        // Selection compares label text, so the row whose label equals the stored value shows as
        // checked.
        optionLabels.values.forEach { label ->
            option(label, selectedIndustry.value == label) { selectedIndustry.value = label }
        }
        // The field shows only while Other is picked; its text stays in state if another option is
        // chosen later.
        if (selectedIndustry.value == otherOption) {
            OutlinedTextField(
                value = otherIndustryText.value,
                onValueChange = { otherIndustryText.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.industry_other_hint)) },
                singleLine = true
            )
        }
        // The weighted spacer takes the leftover height, which pushes the button to the bottom.
        Spacer(Modifier.weight(1f))
        Button(
            onClick = SaveIndustryAction(
                otherOption, context, optionLabels, analyticsManager, true,
                selectedIndustry, otherIndustryText, completed
            ),
            modifier = Modifier.fillMaxWidth(),
            enabled = selectedIndustry.value.isNotEmpty(),
            shape = RoundedCornerShape(20)
        ) {
            Text(stringResource(R.string.intro_continue))
        }
    }
}

/** One choice of a list: a radio button and its label; the whole row takes the click. */
@Composable
fun option(label: String, selected: Boolean, onClick: () -> Unit) {
    // selectable with the radio role makes the whole row one clickable, accessible control.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, onClick = onClick, role = Role.RadioButton)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onClick leaves the click to the row, so the button never handles a tap of its
        // own.
        RadioButton(selected = selected, onClick = null)
        Text(text = label, modifier = Modifier.padding(start = 8.dp), color = Color.White)
    }
}
