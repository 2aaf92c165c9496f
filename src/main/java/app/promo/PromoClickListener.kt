package app.promo

import android.view.View
import com.obtarix.routemap.ui.settings.PromoActivity
import kotlinx.coroutines.launch

class PromoClickListener(val activity: PromoActivity, val idx: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (idx) {
            0 -> {
                val editText = activity.binding.editText.text.toString()
                // Cancels any pending code request so only the latest submission stays active.
                activity.inviteViewModel.codeJob?.cancel()

                activity.inviteViewModel.codeJob = activity.inviteViewModel.scope.launch {
                }
                // Spinner is hidden again by PromoResponseHandler when a response arrives.
                activity.binding.progressBar.visibility = View.VISIBLE

            }
            else -> {
                val code = PromoActivity.code
                activity.finish()
            }
        }
    }
}
