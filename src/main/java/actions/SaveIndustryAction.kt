/*
 * Validates and records the industry chosen on a selection screen, then either marks onboarding
 * complete or opens MainActivity. The selected label is mapped back to its string resource through
 * optionLabels, so that a fixed English industry name is logged.
 */
package actions

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.main.MainActivity
import app.prefs.AnalyticsManager

internal class SaveIndustryAction(
    private val otherOption: String,
    private val context: Context,
    private val optionLabels: LinkedHashMap<Int, String>,
    private val analyticsManager: AnalyticsManager,
    private val fromOnboarding: Boolean,
    private val selectedIndustry: MutableState<String>,
    private val otherIndustryText: MutableState<String>,
    private val completedState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        val selectedText = selectedIndustry.value
        val otherText = otherIndustryText.value

        // Requirement: If Other is selected, it must not be empty
        if (selectedText == otherOption && otherText.isBlank()) {
            Toast.makeText(context, R.string.please_specify_other_industry, Toast.LENGTH_SHORT).show()
            // A blocked submission only shows the toast; nothing is logged and no navigation
            // happens.
            return
        }

        // Reverse lookup by label: the first entry in insertion order whose text equals the
        // selection wins, and an unmatched label gives null.
        val selectedResId = optionLabels.entries.find { it.value == selectedIndustry.value }?.key
        // A label with no known resource, such as free text, is logged as it stands.
        val industryName = when (selectedResId) {
            R.string.industry_casual_traveler -> "Casual Traveler"
            R.string.industry_travel_youtuber -> "Travel Vlogging"
            R.string.industry_photographer -> "Photography"
            R.string.industry_aviation -> "Aviation"
            R.string.industry_travel_agents -> "Travel Agencies"
            R.string.industry_education -> "Education"
            R.string.industry_other -> "Other"
            else -> selectedIndustry.value
        }

        // Logging Industry Selection
        val props = mutableMapOf<String, Any>()
        props["industry"] = industryName
        // When Other is chosen, the typed text is also logged as industry_other; the guard above
        // already rejected blank text.
        if (selectedIndustry.value == otherOption && otherIndustryText.value.isNotEmpty()) {
            props["industry_other"] = otherIndustryText.value
        }
        analyticsManager.logEvent("industry_selected", props)

        if (fromOnboarding) {
            // If flow is onboarding, trigger completion state
            completedState.value = true
        } else {
            // Launch MainActivity.
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
