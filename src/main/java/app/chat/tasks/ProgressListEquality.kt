package app.chat.tasks

import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress

// Two progress lists are equal when they have the same size and every old entry
// has a matching message id and progress in the new list.
internal val ProgressListEquality: (List<MessageProgress>, List<MessageProgress>) -> Boolean = { old, new ->
    if (old.size != new.size) {
        false
    } else if (old.isEmpty()) {
        true
    } else {
        // Only old entries are checked against new ones, so duplicate ids in one list can still
        // count as equal.
        old.all { oldProgress ->
            new.any { newProgress -> newProgress.messageId == oldProgress.messageId && newProgress.progressValue == oldProgress.progressValue }
        }
    }
}
