/*
 * Feeds either region rows or color swatches into a RecyclerView, choosing the layout, binding and
 * click type from mViewType, which the constructor fixes. The fields hold different things in each
 * mode: for regions, host is the activity and regionModelList the mutable list; for colors, host
 * is the color list and regionModelList the selection listener. Each bound row gets an
 * OptionClickListener whose type (0 or 3) matches the mode, and that listener moves
 * selectedPosition.
 */
package app.region.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.AbstractImageTextBinding
import app.model.ui.ColorSelectionListener
import app.model.ui.ModelItemViewHolder2
import app.prefs.AppPrefs
import com.obtarix.routemap.R
import com.obtarix.routemap.model.ColorItem
import com.obtarix.routemap.model.RegionModelItem
import com.obtarix.routemap.ui.region.RegionActivity

// Mode 0 lists regions for RegionActivity; mode 1 lists colors for the model screen.
class RegionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val mViewType: Int
    val host: Any?
    val regionModelList: Any?
    var selectedPosition = 0

    constructor(activity: RegionActivity) : super() {
        mViewType = 0
        host = activity
        regionModelList = ArrayList<RegionModelItem>()
        // -1 means no row is chosen yet; the first bind of the row that matches the saved region
        // claims it.
        selectedPosition = -1
    }

    constructor(colors: List<ColorItem>?, context: Context, listener: ColorSelectionListener) : super() {
        mViewType = 1
        host = colors
        regionModelList = listener
        selectedPosition = -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mViewType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = DataBindingUtil.inflate<AbstractImageTextBinding>(inflater, R.layout.region_item, parent, false)
                SectionViewHolder(binding)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.bottom_sheet_model_item_2, parent, false)
                ModelItemViewHolder2(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mViewType) {
            0 -> {
                val item = (regionModelList as ArrayList<RegionModelItem>)[position]
                val region = AppPrefs.getRegion()
                val binding = (holder as SectionViewHolder).binding
                // The saved language code picks a row only while nothing is selected, so a later
                // tap is not overridden on rebind. For example, if the saved code matches row 3
                // and selectedPosition is -1, binding row 3 sets it to 3.
                if (selectedPosition == -1 && region != null && region.languageCode == item.languageCode) {
                    selectedPosition = position
                    binding.iconView.setImageResource(R.drawable.ic_selected)
                    binding.iconView.setVisibility(View.VISIBLE)
                    selectedPosition = position
                } else {
                    binding.iconView.setVisibility(View.GONE)
                }
                binding.captionView.text = item.language ?: ""
                holder.itemView.setOnClickListener(OptionClickListener(this, position, item, 0))
                // The icon is set again from selectedPosition so a row rebound after a tap shows
                // the current choice.
                if (selectedPosition == position) {
                    binding.iconView.setImageResource(R.drawable.ic_selected)
                    binding.iconView.setVisibility(View.VISIBLE)
                } else {
                    binding.iconView.setVisibility(View.GONE)
                }
            }

            else -> {
                holder as ModelItemViewHolder2
                val colors = host as List<ColorItem>
                val item = colors[position]
                // The color string goes straight to Color.parseColor, which throws on a malformed
                // value.
                holder.imageView.setColorFilter(Color.parseColor(item.color), PorterDuff.Mode.SRC_IN)
                holder.itemView.setOnClickListener(OptionClickListener(this, position, item, 3))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (mViewType) {
            // Returning the position gives every region row its own view type, so a row's holder
            // is never reused for another position.
            0 -> position
            else -> super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        return when (mViewType) {
            // In region mode the count follows the mutable list that RegionSelectionHandler
            // refills.
            0 -> (regionModelList as ArrayList<*>).size
            else -> (host as List<ColorItem>).size
        }
    }
}
