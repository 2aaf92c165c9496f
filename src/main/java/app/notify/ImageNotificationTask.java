/*
 * Holds an Intent, a Bitmap, an extras Bundle and three strings until a ChatResult arrives. On
 * success it stores the result's data in the Intent as the "payload" extra and passes everything
 * to DepartmentViewHolder.showBitmapNotification; on failure it does nothing.
 */
package app.notify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;

import app.events.OnEventListener;
import app.chat.result.ChatResult;

public final class ImageNotificationTask implements OnEventListener {

    public final Intent intent;

    public final Context context;

    public final String title;

    public final String message;

    public final String text;

    public final Bitmap image;

    public final Bundle extras;

    public ImageNotificationTask(Context context, Intent intent, Bitmap image, Bundle extras, String title, String message, String text) {
        this.intent = intent;
        this.context = context;
        this.title = title;
        this.message = message;
        this.text = text;
        this.image = image;
        this.extras = extras;
    }

    @Override
    public final void onEvent(ChatResult chatResult) {
        if (chatResult.isSuccess()) {
            // A successful result must carry Parcelable data, or this cast throws
            // ClassCastException.
            Parcelable payload = (Parcelable) chatResult.getData();
            intent.putExtra("payload", payload);
            // Unlike the other tasks, this one passes the Intent itself on, not a PendingIntent.
            DepartmentViewHolder.showBitmapNotification(context, intent, image, extras, title, message, text);
        }
    }
    
}
