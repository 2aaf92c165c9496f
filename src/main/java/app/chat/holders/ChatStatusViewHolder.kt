package app.chat.holders

import android.view.View

/** Holds the chat screen's status banner view; the fragment keeps one while its view exists. */
class ChatStatusViewHolder(val itemView: View)
