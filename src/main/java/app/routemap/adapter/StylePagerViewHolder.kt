/*
 * Wraps the row that holds the auto-advancing ViewPager, which StylePollingCoroutine drives
 * through this holder's pager field.
 */
package app.routemap.adapter

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.obtarix.routemap.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder

class StylePagerViewHolder(itemView: View) : RecyclerViewHolder(itemView) {

    val pager: ViewPager = itemView.findViewById(R.id.pager)
}
