// Stand-in for AppCompat SearchView's private query state (its text watcher, fields and update
// helpers are private or package-private): what InputTextWatcher's default branch updates.
package widgetinternals

import android.widget.ImageView
import androidx.appcompat.widget.SearchView

abstract class SearchViewInternals {
    @JvmField var mUserQuery: CharSequence? = null
    abstract val mSearchSrcTextView: SearchView.SearchAutoComplete
    @JvmField var mVoiceButtonEnabled = false
    @JvmField var mIconified = true
    abstract val mGoButton: ImageView
    abstract val mVoiceButton: ImageView
    @JvmField var mOldQueryText: CharSequence? = null
    @JvmField var mOnQueryChangeListener: SearchView.OnQueryTextListener? = null

    abstract fun updateSubmitButton(hasText: Boolean)

    abstract fun updateCloseButton()

    abstract fun updateSubmitArea()
}
