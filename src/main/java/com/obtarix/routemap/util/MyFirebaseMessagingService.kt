package com.obtarix.routemap.util

import com.google.firebase.messaging.NotificationParams

import com.google.firebase.messaging.RemoteMessage as IncomingMessage

import app.chat.launcher.LauncherManager

import app.chat.MessageHelper

import app.referral.ReferralStatsRequest

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle

import androidx.core.graphics.drawable.IconCompat

import livechat.init.InitHelper

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.splash.SplashActivity
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.ChatCache
import com.zoho.livechat.android.utils.LiveChatUtil

import app.util.JsonUtil

import java.io.IOException
import java.net.URL
import java.util.Hashtable
import java.util.UUID

import kotlinx.coroutines.launch

import app.notify.DepartmentViewHolder
import app.notify.ImageDownloadTask

import sdk.ChatSdkSetup

import livechat.init.ChatSyncManager

import livechat.init.ChatProvider
import chatdata.ChatSource
import chatdata.TokenTask

import app.coroutines.AppDispatchers
import app.lifecycle.ActivityTracker

import app.chat.ChatFlags

import badge.BadgeCounter

import androidx.core.app.NotificationCompat.BigPictureStyle
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder
import androidx.core.app.NotificationManagerCompat


/**
 * Receives push messages, shows an app notification when one is present, then routes chat payloads
 * by their "groupid" to visitor, end-chat, pickup or plain message handling.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Grows by one per displayed notification and is shown as the badge number; it is not the
     * notification id, since every notify call uses id 0.
     */
    var notificationId = 0

    /**
     * Any exception in data handling is logged and swallowed, so a malformed payload never crashes
     * the service.
     */
    override fun onMessageReceived(remoteMessage: IncomingMessage) {
        var notification = remoteMessage.notification
        val bundle = remoteMessage.toIntent().extras
        // A data-only message can still carry banner fields in the extras; those are turned into a
        // notification so it is shown like a regular one.
        if (notification == null && NotificationParams.isNotification(bundle)) {
            // The getter builds the notification part from these same extras.
            notification = remoteMessage.notification
        }
        val title = notification?.title
        val message = notification?.body

        // When no data map was supplied it is rebuilt from the extras, keeping only String values.
        var data: Map<String, String>? = remoteMessage.data
        if (data == null) {
            val hashMap = HashMap<String, String>(0)
            // The bundle is dereferenced with !!, so a message with neither data nor extras throws
            // here, outside the later try block.
            for (str in bundle!!.keySet()) {
                val obj = bundle.get(str)
                if (obj is String) {
                    // Skip Firebase-internal keys
                    if (!str.startsWith("google.") && !str.startsWith("gcm.") && str != "from" && str != "message_type" && str != "collapse_key") {
                        hashMap[str] = obj
                    }
                }
            }
            data = hashMap
        }

        // A message without a notification part only logs and submits referral stats; the chat
        // routing below still runs on its data.
        if (notification == null) {
            Log.d("MyFirebaseMsgService", "Notification")
            ReferralStatsRequest.submit()
        } else {
            // The "picture" value travels both to the launch intent and to the big-picture
            // download below.
            val s: String? = data!!["picture"] as String?
            val bun = Bundle().apply {
                putString("picture", s)
            }
            val pintent = Intent(this, SplashActivity::class.java).apply {
                putExtras(bun)
            }
            // FLAG_UPDATE_CURRENT with request code 0 means each new notification replaces the
            // extras of the previous pending intent.
            val pIntent = PendingIntent.getActivity(this, 0, pintent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val channelId = getString(R.string.default_notification_channel_id)
            val larrow: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val nBuilder = NotificationBuilder(this, channelId)
            nBuilder.setContentTitle(title)
            nBuilder.setContentText(message)
            nBuilder.setAutoCancel(true)
            nBuilder.setSound(larrow)
            nBuilder.setContentIntent(pIntent)
            nBuilder.setContentInfo("Hello")

            val placeholderBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            nBuilder.setLargeIcon(placeholderBitmap)
            nBuilder.setColor(getColor(R.color.colorPrimary))
            nBuilder.setLights(Color.RED, 1000, 300)
            nBuilder.setPriority(2)
            // Increments before use, so the first notification shows number 1.
            notificationId++
            nBuilder.setNumber(notificationId)
            nBuilder.setSmallIcon(R.drawable.ic_info)
            try {
                // An empty or absent picture URL leaves the standard notification style in place.
                if (s != null && s != "") {
                    // The image is fetched synchronously on the messaging thread; an IOException
                    // only drops the big picture, and the notification is still posted.
                    val bitmap = BitmapFactory.decodeStream(URL(s).openConnection().getInputStream())
                    val bigPictureStyle = BigPictureStyle()
                    bigPictureStyle.bigPicture(bitmap)
                    bigPictureStyle.setSummaryText(message)
                    nBuilder.setStyle(bigPictureStyle)
                }
            } catch (iOException: IOException) {
                iOException.printStackTrace()
            }
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = NotificationChannel(
                getString(R.string.default_notification_channel_id),
                "FCM",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.description = "Firebase Cloud Messaging"
            notificationChannel.setShowBadge(true)
            notificationChannel.canShowBadge()
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern = longArrayOf(100L, 200L, 300L, 400L, 500L)
            // Creating a channel with an existing id is allowed and keeps the user's settings, so
            // calling it on every message is harmless.
            notificationManager.createNotificationChannel(notificationChannel)
            // Fixed id 0 makes each new notification replace the previous one rather than stack.
            notificationManager.notify(0, nBuilder.build() )
        }

        val applicationContext = applicationContext
        val random = DepartmentViewHolder.random

        if (data != null) {
            try {
                // An empty data map ends processing; nothing below applies.
                if (data.isEmpty()) {
                    return
                }
                LiveChatUtil.log("Firebase notification | data : " + JsonUtil.toJsonString(data))
                // Without "addInfo" the message is treated as a simple text alert, shown only when
                // "msg" is present.
                if (!data.containsKey("addInfo")) {
                    if (data.containsKey("msg")) {
                        DepartmentViewHolder.showSimpleNotification(
                            applicationContext,
                            LiveChatUtil.unescapeHtml(data["msg"] as String?)
                        )
                    }
                    return
                }
                val hashtable = JsonUtil.parseJsonString(data["addInfo"] as String?) as Hashtable<*, *>?
                if (data.containsKey("msg")) {

                    // An empty "chid" falls back to the chat id read from the "rfid" JSON.
                    var chid = LiveChatUtil.getString(hashtable?.get("chid"))
                    var chat: SalesIQChat?

                    var rfHashtable: Hashtable<*, *>? = null
                    if (chid != null && chid.isEmpty()) {
                        val rf = data["rfid"] as String?
                        rfHashtable = JsonUtil.parseJsonString(rf) as Hashtable<*, *>?
                        if (rfHashtable != null) {
                            chid = LiveChatUtil.getChatid(LiveChatUtil.getString(rfHashtable["chid"]))
                        }
                    }
                    val numberOfMsgs: Int = LiveChatUtil.getInteger(data["badge"])
                    val message = LiveChatUtil.getString(data["msg"])
                    // The !! throws when "addInfo" fails to parse; the outer catch then logs it.
                    val notification_title = LiveChatUtil.getString(hashtable!!.get("title"))

                    chat = LiveChatUtil.getChat(chid)
                    // The placeholder never matches a real id, so isCurrentChat stays false when
                    // no stored chat exists.
                    var chid2 = "temp_chid"
                    if (chat != null) {
                        chid2 = chat.getChid()
                    }

                    var isCurrentChat = false
                    if (chid != null && chid == chid2) {
                        isCurrentChat = true
                    }

                    var groupid = LiveChatUtil.getString(hashtable.get("groupid"))
                    // Visitor and customer pushes are stored, then shown either directly or after
                    // their image has loaded; nothing after this block runs for them.
                    if (groupid.equals("siq_vh", ignoreCase = true) || groupid.equals("siq_customer", ignoreCase = true)) {
                        val chatId = hashtable["timeuuid"] as String?
                        val channel = hashtable["targetlink"] as String?
                        val url = hashtable["imgpath"] as String?
                        ChatSyncManager.insertPushNotification(
                            applicationContext.contentResolver, null, null, null, ChatSource.SIQ, groupid, chatId,
                            data["msg"] as String?, channel, url, ChatSdkSetup.currentTime()
                        )
                        // A blank or whitespace-only image path is treated as no image.
                        if (url == null || url.trim { it <= ' ' }.length <= 0) {
                            DepartmentViewHolder.showVisitorNotification(
                                applicationContext,
                                chatId,
                                hashtable["title"] as String?,
                                data["msg"] as String?,
                                channel,
                                null,
                                data
                            )
                        } else {
                            // Loads the image in the background before showing the notification
                            val imageDownloadTask = ImageDownloadTask()
                            imageDownloadTask.imageUrl = url
                            imageDownloadTask.context = applicationContext
                            imageDownloadTask.chatId = chatId
                            imageDownloadTask.title = hashtable["title"] as String?
                            imageDownloadTask.message = data["msg"] as String?
                            imageDownloadTask.channel = channel
                            imageDownloadTask.isCustomer = groupid.equals("siq_customer", ignoreCase = true)
                            imageDownloadTask.data = data
                            imageDownloadTask.execute()
                        }
                        return
                    }

                    if (groupid.equals("siq_endchat", ignoreCase = true)) {
                        if (isCurrentChat) {
                            DepartmentViewHolder.showEndChatNotification(applicationContext, notification_title, message, chid, data)
                            // Without a "timer" key the chat is closed at once; status 4 is the
                            // closed state this block checks for, so repeated end pushes are
                            // ignored.
                            if (!hashtable.containsKey("timer")) {
                                if (chat != null && chat.getStatus() != 4) {
                                    ChatCache.remove(chid)
                                    MessageHelper.clearChat(chid)
                                    LiveChatUtil.removeCurrentChatPKID()
                                    chat.setStatus(4)
                                    chat.showContinueChat(true)
                                    chat.setUnreadCount(0)
                                    ChatSyncManager.syncConversation(chat)
                                    LiveChatUtil.updateBadgeListener(BadgeCounter.getCount(), false)
                                    MessageHelper.addStatusMessage(
                                        applicationContext,
                                        chat,
                                        ChatSdkSetup.currentTime(),
                                        0L, 2, true
                                    )
                                    LiveChatUtil.triggerChatListener("CHAT_CLOSE", chat)
                                }
                            } else {
                                // With a timer the chat stays open; the start and end values are
                                // saved both to the chat row and to preferences.
                                val timerStartTime = LiveChatUtil.getLong(hashtable["starttime"])
                                val timerEndTime: Int = LiveChatUtil.getInteger(hashtable["timer"])
                                val application = MobilistenInitProvider.a
                                InitHelper.resolveApplication()?.contentResolver?.update(
                                    ChatProvider.CONTENT_URI,
                                    ContentValues().apply {
                                        put("TIMER_START_TIME", timerStartTime)
                                        put("TIMER_END_TIME", timerEndTime)
                                    },
                                    "CHATID=?", arrayOf(chid)
                                )
                                ChatFlags.getPreferences().edit().apply {
                                    putLong("endtimerstart", timerStartTime)
                                    putInt("endtimertime", timerEndTime)
                                    apply()
                                }
                            }
                            return
                        } else {
                            return
                        }
                    } else if (groupid.equals("siq_pickupchat", ignoreCase = true)) {
                        // A pickup notice is shown only for the stored chat when it is not the
                        // chat currently open.
                        if (isCurrentChat && chid != ChatFlags.currentChatId) {
                            DepartmentViewHolder.showPickupNotification(applicationContext, notification_title, message, chid)
                            return
                        }
                        return
                    } else if (hashtable.containsKey("groupid") || chid == null || chid.isEmpty() || chid == ChatFlags.currentChatId) {
                        return
                    }
                    // The chat is read again because the end-chat branch may have changed its
                    // stored state.
                    chat = LiveChatUtil.getChat(chid)
                    if (chat != null) {
                        // A normal message clears any pending end-chat timer.
                        chat.setTimerStartTime(0L)
                        chat.setTimerEndTime(0)
                    }
                    if (rfHashtable == null) {
                        val rf = data["rfid"] as String?
                        rfHashtable = JsonUtil.parseJsonString(rf) as Hashtable<*, *>?
                    }
                    if (chat == null) {
                        // An unknown chat is created locally only for the "proactive" module, with
                        // status 7.
                        if ("proactive" == hashtable["module"] as String?) {
                            chat = SalesIQChat(
                                UUID.randomUUID().toString(),
                                chid, null, ChatSdkSetup.currentTime(),
                                7
                            )
                            chat.setAttenderid(hashtable["sender"] as String?)
                            chat.setAttenderName(hashtable["dname"] as String?)
                            if(hashtable.containsKey("t")) {
                                chat.setLastmsgtime(LiveChatUtil.getLong(hashtable["t"]))
                            }else {
                                chat.setLastmsgtime(ChatSdkSetup.currentTime())
                            }
                            chat.setRchatid(if (rfHashtable != null) rfHashtable["chid"] as String? else null)
                            ChatSyncManager.syncConversation(chat)
                        }
                    }
                    // An mtype of -1 marks a missing "rfid", which is then treated as an ordinary
                    // message.
                    var mtype = -1
                    if (rfHashtable != null) {
                        mtype = LiveChatUtil.getInteger(rfHashtable["mtype"])
                    }
                    val ofi = if(rfHashtable != null) rfHashtable["ofi"] as String?  else null
                    val liveUUID = DepartmentViewHolder.statusHandler
                    try {
                        // 64 is handled as delivered and 63 as read; other types without "ofi" go
                        // to the default handler. All of these run asynchronously.
                        if (mtype == 64) {
                            AppDispatchers.scope.launch {
                                liveUUID.handleDelivered(hashtable)
                            }
                        } else if (mtype == 63) {
                            AppDispatchers.scope.launch {
                                liveUUID.handleRead(hashtable)
                            }
                        } else if (ofi == null) {
                            AppDispatchers.scope.launch {
                                liveUUID.handleDefault(hashtable)
                            }
                        }
                        // Unread counts and the badge rise only for chats that are not on screen.
                        if (chid != ChatFlags.currentChatId) {
                            if (chat != null) {
                                chat.setUnreadCount(chat.getUnreadCount() + 1)
                            }
                            LiveChatUtil.updateBadgeListener(BadgeCounter.getCount() + 1)
                            if (chat != null) {
                                ChatSyncManager.syncConversation(chat)
                            }
                            LauncherManager.update(false)
                        }
                        ChatSyncManager.insertPushNotification(
                            applicationContext.contentResolver, chid, hashtable["sender"] as String?, hashtable["dname"] as String?,
                            ChatSource.WMS, null, ((hashtable["msguid"] as String?))?.replace("%".toRegex(), "_"), hashtable["rmsg"] as String?,
                            null, null, hashtable["t"].toString().toLong(), mtype == 64, mtype == 63
                        )
                        val cancel3 = NotificationManagerCompat.from(applicationContext)
                        // Clears the notification posted under id 1480 before a new message
                        // notification is shown.
                        cancel3.cancel(null, 1480)
                        // The message notification is shown when the app is in the background, or
                        // when in-app notifications are allowed.
                        if (LiveChatUtil.canShowInAppNotification() || !ActivityTracker.isInForeground) {
                            DepartmentViewHolder.showMessageNotification(
                                applicationContext, chid, if (chat != null) chat.getConvID() else "", hashtable["dname"] as String?,
                                if (mtype == 63) applicationContext!!.getString(R.string.salesiq_message_read) else hashtable.get("rmsg") as String?, data, hashtable["t"].toString().toLong(), false, mtype != 63 && mtype != 64)
                        }
                    } catch (exception: Exception) {
                        LiveChatUtil.log(exception)
                    }
                }
            } catch (e: Exception) {
                LiveChatUtil.log(e)
            }
        }
    }

    override fun onNewToken(token: String) {
        // Registers the new token in the background and turns in-app notifications back on when
        // preferences exist.
        LiveChatUtil.submitTaskToExecutorServiceSafely(TokenTask(token, 3))
        if (ChatFlags.getPreferences() != null) {
            val edit: SharedPreferences.Editor = ChatFlags.getPreferences().edit()
            edit.putBoolean("enableinapp", true)
            edit.apply()
        }
    }
}
