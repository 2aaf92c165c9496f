/*
 * Exposes the row's ViewPager, which PageTimerCoroutine moves by setting currentItem.
 */
package app.model.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obtarix.routemap.R

class PagerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val pager: ViewPager = view.findViewById(R.id.pager);
}
