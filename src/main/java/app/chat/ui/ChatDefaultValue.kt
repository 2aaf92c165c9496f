package app.chat.ui

import android.os.Handler
import android.os.Looper
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.text.SimpleDateFormat
import java.util.Locale

/** Initialisers of the chat fragment's lazily built helpers that need nothing from the fragment. */
object ChatDefaultValue {
    /** Main-thread handler that delays the "typing" status. */
    val typingHandler: () -> Handler = { Handler(Looper.getMainLooper()) }

    /** Day format of the date headers between messages. */
    val dateFormat: () -> SimpleDateFormat = { SimpleDateFormat("dd MMM yyyy", Locale.getDefault()) }

    /** Messages waiting to be sent, oldest first. */
    val messageQueue: () -> ArrayDeque<Message> = { ArrayDeque() }

    /** Ids of attachments waiting to be uploaded, oldest first. */
    val uploadQueue: () -> ArrayDeque<String> = { ArrayDeque() }

    /** Main-thread handler for UI work posted from background threads. */
    val uiHandler: () -> Handler = { Handler(Looper.getMainLooper()) }
}
