package app.chat.holders

import android.view.View

/** Holds the chat screen's input bar view; the fragment keeps one while its view exists. */
class ChatInputViewHolder(val itemView: View)
