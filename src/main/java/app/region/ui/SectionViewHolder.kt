package app.region.ui

import androidx.recyclerview.widget.RecyclerView
import app.binding.AbstractImageTextBinding

/**
 * Holder of one region row (RegionAdapter mode 0): a tick icon and the language caption.
 */
class SectionViewHolder(val binding: AbstractImageTextBinding) : RecyclerView.ViewHolder(binding.root)
