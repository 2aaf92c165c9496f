package app.model.ui

import androidx.recyclerview.widget.RecyclerView
import app.binding.CardImagesBinding

/**
 * Holder of one card in the unlock grid (ModelAdapter mode 1); it keeps its adapter so binding
 * can read the context and the selection set.
 */
class ChatStartHelper(val adapter: ModelAdapter, val binding: CardImagesBinding) :
    RecyclerView.ViewHolder(binding.root)
