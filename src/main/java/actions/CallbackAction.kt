package actions

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import app.network.ApiConfig
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import app.prefs.SettingsFlags
import network.RequestCallbacks
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import settings.saveSettings

class CallbackAction private constructor(
    private val kind: Int,
    private val first: Any,
    private val second: Any?,
    private val third: Any,
) : () -> Unit {

    // kind 0 — context, callback and the checked-items state
    // kind 1 — values callback, text field list and the int state
    constructor(first: Any, second: Any, state: MutableState<*>, kind: Int) : this(
        kind,
        first,
        second,
        state,
    )

    // kind 2 — submit the Google-Form export survey
    constructor(issueText: String, context: Context, onSubmitted: () -> Unit) : this(
        2,
        context,
        onSubmitted,
        issueText,
    )

    // kind 3 — hand over the entered text if it is not empty
    constructor(setOnValueChange: (String) -> Unit, mainStr: MutableState<String>, mainBool: MutableState<Boolean>) :
            this(
                3,
                setOnValueChange,
                mainBool,
                mainStr
            )

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // A wrong argument type for the kind fails with ClassCastException only here, at call
        // time, not at construction.
        when (kind) {
            // kind 0 — save the four checked flags, then run the callback
            0 -> {
                // The list needs at least four entries; only the third flag of each triple is
                // saved, in the fixed order 0 to 3.
                val checked =
                    (third as MutableState<List<Triple<Boolean, Boolean, Boolean>>>).value
                saveSettings(
                    SettingsFlags(
                        unselectAll = checked[0].third,
                        toggleMirored = checked[1].third,
                        allSelect = checked[2].third,
                        isDisttance = checked[3].third,
                    ),
                    first as Context,
                )
                (second as () -> Unit)()
            }

            // kind 1 — pass the three field texts and the int value to the callback
            1 -> {
                // The list needs at least three fields; index 0 goes in as the first callback
                // argument.
                val statuses = second as SnapshotStateList<TextFieldValue>
                val selectAll = statuses[0].text
                val unselectAll = statuses[1].text
                val toggleMirror = statuses[2].text
                val isDisttance = (third as MutableIntState).value
                (first as (String, String, String, Int) -> Unit).invoke(
                    selectAll,
                    unselectAll,
                    toggleMirror,
                    isDisttance
                )
            }

            // kind 2 — submit the Google-Form export survey
            2 -> {
                val mContext = first as Context
                val mainStr = third as String
                val invokeOK = second as () -> Unit
                // A new client is built for every submission.
                val client = OkHttpClient()
                // Google Forms entry ids; this one takes the issue text
                val URL = "entry.1602819767"

                // The event is logged before the request is sent, so it is recorded even if the
                // submission later fails.
                AnalyticsManager(mContext)
                    .logEvent("export_survey_submitted")

                // User and device details
                val EMAIL = "entry.300067426"
                // These entry ids must match the form's fields, or the values are dropped by the
                // form.
                val USER_ID = "entry.1236092029"
                val USER_TYPE = "entry.1326167907"
                val PLATFORM = "entry.348563521"
                val APP_VER = "entry.1071198168"

                // Build the POST request body with the form fields.
                val requestBody =
                    FormBody.Builder()
                        .add(URL, mainStr)
                        // User and device data
                        .add(EMAIL, AppPrefs.getUser()?.email ?: "")
                        .add(USER_ID, AppPrefs.getUserId())
                        .add(USER_TYPE, if (AppPrefs.isPremium()) "premium_user" else "not_subscribed")
                        .add(PLATFORM, "Android")
                        .add(APP_VER, "3.4.39")
                        .add("fvv", "1")
                        .add("partialResponse", "[null,null,\"1535123918556786446\"]")
                        .add("pageHistory", "0")
                        .add("fbzx", "1535123918556786446")
                        .add("submissionTimestamp", System.currentTimeMillis().toString())
                        .build()

                // Form response endpoint
                val baseUrl =
                    ApiConfig.formBaseUrl + "forms/u/0/d/e/YOUR_FORM_ID/formResponse"

                // The body is sent as form-encoded POST to the formResponse endpoint.
                val request =
                    Request.Builder()
                        .url(baseUrl)
                        .post(requestBody)
                        .build()

                // Send the request asynchronously
                client.newCall(request).enqueue(
                    RequestCallbacks(7, mContext, invokeOK),
                )
            }

            // kind 3 — hand over the entered text if it is not empty
            else -> {
                // Empty text does nothing: the flag stays set and the callback is not called.
                val inputText = third as MutableState<String>
                if (inputText.value != "") {
                    (second as MutableState<Boolean>).value =
                        false
                    // The flag is cleared before the callback runs, so the callback sees it
                    // already false.
                    val inputText = inputText.value
                    (first as (String) -> Unit).invoke(inputText)
                }
            }
        }
    }
}
