/*
 * On a successful ChatResult, puts its Parcelable data into the held Intent as "payload", builds a
 * PendingIntent from that Intent and shows a plain title-and-message notification. Unsuccessful
 * results are ignored.
 */
package app.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import app.events.OnEventListener;
import app.chat.result.ChatResult;

public final class SimpleNotificationTask implements OnEventListener {

    public final Intent intent;

    public final Context context;

    public final String title;

    public final String message;

    public SimpleNotificationTask(Intent intent, Context context, String title, String message) {
        this.intent = intent;
        this.context = context;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void onEvent(ChatResult chatResult) {
        if (chatResult.isSuccess()) {
            Parcelable payload = (Parcelable) chatResult.getData();
            // The same Intent is reused, so each successful event replaces the previous payload
            // extra.
            intent.putExtra("payload", payload);
            PendingIntent pendingIntent = DepartmentViewHolder.buildPendingIntent(context, intent);
            DepartmentViewHolder.showNotification(context, title, message, pendingIntent);
        }
    }
    
}
