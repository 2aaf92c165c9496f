/*
 * Ties one option row to the dialog. The row's click listener is set once, when the holder is
 * made, and is given the dialog, the adapter and the holder itself, so what is handed on is
 * whatever row the holder shows at tap time.
 */
package app.message.options

import androidx.recyclerview.widget.RecyclerView
import common.ThreeViewBinding

/**
 * One option row of the message options dialog; a tap on the row hands the option at this
 * holder's position to the dialog (OperationClickListener kind 0).
 */
class MessageOperationViewHolder(adapter: MessageOperationAdapter, val binding: ThreeViewBinding) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        // Set once per holder, not in each bind.
        binding.root.setOnClickListener(OperationClickListener(adapter.dialog, adapter, this, 0))
    }
}
