/*
 * Applies the results of invite-related calls to the invite screen, chosen by mode: 0 stores a
 * fetched referral code, 1 shows the referral count and progress, and any other value turns a
 * short dynamic link into a share message. Modes 0 and 1 write both to the activity's views and to
 * AppPrefs. The share message reads activity.inviteCode, so it depends on a code having been set
 * earlier.
 */
package app.promo

import android.content.Intent
import app.prefs.AppPrefs
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.obtarix.routemap.R
import com.obtarix.routemap.model.InviteCodeResponse
import com.obtarix.routemap.ui.settings.InviteActivity

class InviteResultHandler(private val activity: InviteActivity, private val mode: Int) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val result = p1 as InviteCodeResponse?
                val referralCode = result?.data?.referralCode
                // Without a response, its data or the referral code the screen keeps waiting.
                activity.inviteCode = referralCode ?: return
                // This runs only after the activity field has been set, so prefs and the subtitle
                // both receive the same non-null code.
                AppPrefs.setInviteCode(activity.inviteCode)
                activity.binding.subtitleView.text = activity.inviteCode
            }

            1 -> {
                // Without a response or its count the screen keeps what it shows.
                val result = (p1 as InviteCodeResponse?)?.takeIf { it.data?.referCount != null } ?: return
                // Example: a count of 2 shows "2/3 " followed by the views string, and the bar is
                // set to 66.
                activity.binding.statusView.text =
                    "${result?.data?.referCount}/3 ${activity.resources.getString(R.string.text_views)}"

                // A count of 3 gives 99, so the bar never reads exactly 100.
                activity.binding.progressBar.progress = result?.data?.referCount!! * 33

                activity.binding.subtitleView.text = result.data?.referralCode
                AppPrefs.setInviteCode(result.data?.referralCode!!)
            }

            else -> {
                // The cast throws ClassCastException unless the payload is a ShortDynamicLink.
                val shortLink = (p1 as ShortDynamicLink).shortLink
                val s =
                    "Invite just 5 friends and the Indian Premium Models is yours - absolutely FREE! \uD83C\uDF81 Let's transform your travel stories together.\n\n\uD83D\uDD17 Click here: $shortLink\n\uD83D\uDD11 Code: ${activity.inviteCode}\n" +
                            "\n" +
                            "#ExploreWithFriends #FreePremium #Mapcraft"
                // An implicit send intent with type text/plain lets the user pick any app that
                // shares text; the analytics event is logged only after startActivity returns.
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, s)
                intent.type = "text/plain"
                activity.startActivity(intent)
                activity.analyticsManager.logEvent("invite_friends")
            }
        }
    }
}
