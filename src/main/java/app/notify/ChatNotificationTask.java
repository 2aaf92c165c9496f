/*
 * Waits for a ChatResult and, only when it reports success, adds the result's data to the held
 * Intent as the "payload" extra, builds a PendingIntent from that Intent and posts a chat
 * notification. The notification uses the title, message, channel, styled text and timestamp
 * captured in the constructor.
 */
package app.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import chat.ChatChannel;
import app.events.OnEventListener;
import app.chat.result.ChatResult;

public final class ChatNotificationTask implements OnEventListener {

    public final Intent intent;

    public final Context context;

    public final String title;

    public final String message;

    public final ChatChannel channel;

    public final SpannableStringBuilder styledText;

    public final long timestamp;

    public ChatNotificationTask(Intent intent, Context context, String title, String message, ChatChannel channel, SpannableStringBuilder styledText, long timestamp) {
        this.intent = intent;
        this.context = context;
        this.title = title;
        this.message = message;
        this.channel = channel;
        this.styledText = styledText;
        this.timestamp = timestamp;
    }

    @Override
    public final void onEvent(ChatResult chatResult) {
        if (chatResult.isSuccess()) {
            // A successful result must carry Parcelable data, or this cast throws
            // ClassCastException; chatResult itself must be non-null because isSuccess is called
            // on it directly.
            Parcelable payload = (Parcelable) chatResult.getData();
            // The payload is added before the Intent goes to buildPendingIntent, so the extra is
            // already on the Intent when that call receives it.
            intent.putExtra("payload", payload);
            PendingIntent pendingIntent = DepartmentViewHolder.buildPendingIntent(context, intent);
            DepartmentViewHolder.showChatNotification(context, title, message, channel, styledText, timestamp, pendingIntent);
        }
    }
}
