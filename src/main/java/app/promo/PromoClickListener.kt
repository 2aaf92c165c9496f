package app.promo

import android.view.View
import com.obtarix.routemap.ui.settings.PromoActivity

class PromoClickListener(val activity: PromoActivity, val idx: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (idx) {
            0 -> {
                val editText = activity.binding.editText.text.toString()
                // submitCode cancels any pending code request so only the latest submission stays active.
                activity.viewModel.submitCode(editText)
                // Spinner is hidden again by PromoResponseHandler when a response arrives.
                activity.binding.progressBar.visibility = View.VISIBLE

            }
            else -> {
                activity.finish()
            }
        }
    }
}
