/*
 * Builds and posts notifications for chat and app pushes through one shared chain: openIntent or
 * chatIntent makes the tap Intent, buildPendingIntent wraps it, builder sets the common fields,
 * and post or a direct notify publishes it. The notification id decides stacking: chat-scoped
 * posts use chid.hashCode(), so a later post for the same chat replaces the earlier one, while the
 * rest take a random id and stand alone. Every path except showChatNotification gets its
 * NotificationManager from manager, which first registers the app's default push channel. The
 * Random and the StatusHandler are single instances shared by all callers.
 */
package app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import app.chat.MessageHelper
import callbacks.NotificationCallback
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.splash.SplashActivity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.SalesIQActivity
import java.util.Hashtable
import java.util.Random

/**
 * Posts the chat's push notifications (the decompiled code spells this helper under several
 * package names; this is its one home). They go to the app's push channel; a chat's push opens the
 * SDK's conversation list, which opens that chat (its "chat_id"), the others the app at its start
 * screen. The chat id and the push's data ride along as extras.
 */
object DepartmentViewHolder {

    /** Ids of the chat notifications and request codes of their tap intents, so they stack. */
    @JvmField
    val random = Random()

    /** Applies the delivered/read marks and new messages that chat pushes carry. */
    @JvmField
    val statusHandler = StatusHandler()

    /** The tap intent for [intent]; a fresh request code keeps each notification's extras. */
    @JvmStatic
    fun buildPendingIntent(context: Context, intent: Intent): PendingIntent =
        PendingIntent.getActivity(
            context, random.nextInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    /**
     * Uses the caller's PendingIntent as given and a random id, so repeated calls add separate
     * notifications; no picture is shown.
     */
    @JvmStatic
    fun showNotification(context: Context, title: String?, message: String?, pendingIntent: PendingIntent) {
        post(context, random.nextInt(), title, message, null, null, pendingIntent)
    }

    /** A notification with [image] as its big picture; [text] is the summary under it. */
    @JvmStatic
    fun showBitmapNotification(
        context: Context, intent: Intent, image: Bitmap?, extras: Bundle?,
        title: String?, message: String?, text: String?,
    ) {
        // putExtras writes into the caller's Intent before it is wrapped, so the opened activity
        // receives these extras too.
        if (extras != null) intent.putExtras(extras)
        // text only appears when image is non-null, because post applies the big-picture summary
        // only then.
        post(context, random.nextInt(), title, message, image, text, buildPendingIntent(context, intent))
    }

    /** A push with only a text ("msg"): shown under the app's name. */
    @JvmStatic
    fun showSimpleNotification(context: Context, message: String?) {
        // The app's label from its manifest is used as the title.
        val title = context.applicationInfo.loadLabel(context.packageManager).toString()
        // Null chat and data give a bare SplashActivity intent with no extras.
        post(context, random.nextInt(), title, message, null, null, buildPendingIntent(context, openIntent(context, null, null)))
    }

    /** A visitor or customer push of the portal; [targetLink] is where it points, [image] its picture. */
    @JvmStatic
    fun showVisitorNotification(
        context: Context, chatId: String?, title: String?, message: String?,
        targetLink: String?, image: Bitmap?, data: Map<String, String>?,
    ) {
        // Data entries and chid go in first and targetlink last, so a data key named targetlink is
        // overwritten.
        val intent = openIntent(context, chatId, data).putExtra("targetlink", targetLink)
        // message is both the body and the big-picture summary; the summary shows only with an
        // image.
        post(context, random.nextInt(), title, message, image, message, buildPendingIntent(context, intent))
    }

    /** The visitor push whose picture was downloaded first. */
    @JvmStatic
    fun showDownloadedImageNotification(
        context: Context, chatId: String?, title: String?, message: String?,
        targetLink: String?, image: Bitmap?, listener: NotificationCallback?,
    ) {
        // No data map is passed, so the tap carries only the chid and targetlink extras.
        showVisitorNotification(context, chatId, title, message, targetLink, image, null)
    }

    /** The operator ended chat [chid]; it replaces the chat's message notification. */
    @JvmStatic
    fun showEndChatNotification(context: Context, title: String?, message: String?, chid: String?, data: Map<String, String>?) {
        // The id chid.hashCode() replaces any notification already up for this chat; a null chid
        // gives 0 through Kotlin's nullable hashCode, so all null chats share one slot.
        post(context, chid.hashCode(), title, message, null, null, buildPendingIntent(context, chatIntent(context, chid, data)))
    }

    /** An operator picked up chat [chid]. */
    @JvmStatic
    fun showPickupNotification(context: Context, title: String?, message: String?, chid: String?) {
        // Same chat-based id, so a pickup notice replaces that chat's earlier notification; no
        // data extras are added.
        post(context, chid.hashCode(), title, message, null, null, buildPendingIntent(context, chatIntent(context, chid, null)))
    }

    /**
     * A message of chat [chid] from [senderName], one notification per chat; [silent] posts it
     * without sound, and only a new message ([isNewMessage]) alerts again.
     */
    @JvmStatic
    fun showMessageNotification(
        context: Context, chid: String?, convId: String?, senderName: String?, message: String?,
        data: Map<String, String>?, time: Long, silent: Boolean, isNewMessage: Boolean,
    ) {
        // convid is added on top of chatIntent's extras, after chat_id.
        val intent = chatIntent(context, chid, data).putExtra("convid", convId)
        // Built here instead of through post, because this path also sets the post time, silence
        // and alert-once flags.
        val builder = builder(context, senderName, message, buildPendingIntent(context, intent))
            .setWhen(time)
            .setSilent(silent)
            .setOnlyAlertOnce(!isNewMessage)
        // Re-notifying the same chid-based id updates the shown notification; with isNewMessage
        // false, setOnlyAlertOnce keeps an update from sounding again.
        manager(context).notify(chid.hashCode(), builder.build())
    }

    /**
     * A chat notification on [channel], created here if new; [styledText] (the message with its
     * formatting) is shown when given, else [message]. Each one gets its own id, so they stack.
     */
    @JvmStatic
    fun showChatNotification(
        context: Context, title: String?, message: String?, channel: chat.ChatChannel,
        styledText: CharSequence?, timestamp: Long, pendingIntent: PendingIntent,
    ) {
        // This path skips manager, so the app's default push channel is not created here.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Re-creating an existing channel id keeps the user's changes to it, so this can run on
        // every post.
        manager.createNotificationChannel(NotificationChannel(channel.id, channel.name, NotificationManager.IMPORTANCE_DEFAULT))
        val builder = NotificationCompat.Builder(context, channel.id)
            .setSmallIcon(R.drawable.ic_info)
            .setContentTitle(title)
            .setContentText(styledText ?: message)
            .setWhen(timestamp)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
        // A fresh random id each time, so each chat notification stays separate instead of
        // replacing the last.
        manager.notify(random.nextInt(), builder.build())
    }

    /**
     * Always targets SplashActivity; each data entry becomes a string extra, then chid is put last
     * and overrides a data key named chid.
     */
    private fun openIntent(context: Context, chid: String?, data: Map<String, String>?): Intent {
        val intent = Intent(context, SplashActivity::class.java)
        data?.forEach { (key, value) -> intent.putExtra(key, value) }
        if (chid != null) intent.putExtra("chid", chid)
        return intent
    }

    /** The tap of chat [chid]'s push: the conversation list, which opens the chat its "chat_id" names. */
    private fun chatIntent(context: Context, chid: String?, data: Map<String, String>?): Intent =
        openIntent(context, chid, data).setClass(context, SalesIQActivity::class.java).putExtra("chat_id", chid)

    /**
     * Registers the default push channel before every use, so posts through here always have their
     * channel.
     */
    private fun manager(context: Context): NotificationManager {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Same channel as the app's own pushes; creating it again keeps the user's settings.
        manager.createNotificationChannel(
            NotificationChannel(
                context.getString(R.string.default_notification_channel_id), "FCM",
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )
        return manager
    }

    /**
     * Shared base of post and showMessageNotification: default channel, info icon, dismissed on
     * tap, opening tap.
     */
    private fun builder(context: Context, title: String?, message: String?, tap: PendingIntent): NotificationCompat.Builder =
        NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))
            .setSmallIcon(R.drawable.ic_info)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(tap)

    /**
     * An id already on screen replaces that notification; a new id adds one.
     */
    private fun post(
        context: Context, id: Int, title: String?, message: String?,
        image: Bitmap?, summary: String?, tap: PendingIntent,
    ) {
        val builder = builder(context, title, message, tap)
        // Only a non-null image switches to big-picture style; summary is ignored otherwise.
        if (image != null) {
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(summary))
        }
        manager(context).notify(id, builder.build())
    }

    /**
     * The marks a conversation push carries (mtype 64 delivered, 63 read): either means the message
     * reached the chat server, so a stored message becomes Sent (the message store keeps no read
     * state). A message the chat does not hold yet is left to the chat's own sync.
     */
    class StatusHandler {
        /**
         * A value under chid or msguid that is not a String makes the cast throw; a missing key
         * passes null.
         */
        fun handleDelivered(info: Hashtable<*, *>) {
            MessageHelper.updateMessageStatus(info["chid"] as String?, info["msguid"] as String?, Message.Status.Sent)
        }

        fun handleRead(info: Hashtable<*, *>) {
            MessageHelper.updateMessageStatus(info["chid"] as String?, info["msguid"] as String?, Message.Status.Sent)
        }

        /** A new message: it reaches the chat's store when the chat syncs from its server. */
        fun handleDefault(info: Hashtable<*, *>) {
            // Only logs; a missing chid prints as null.
            Log.d("ChatPush", "message pushed for chat " + info["chid"])
        }
    }
}
