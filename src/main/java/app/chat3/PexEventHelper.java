package app.chat3;

import android.app.Application;
import android.content.Intent;

import broadcast.LocalBroadcast;

import callbacks.StatusCallback;

import livechat.init.InitHelper;

import app.chat2.ChatMessageProcessor;

import setup.ChatSdkSetup;

import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ThreadPoolExecutor;

public final class PexEventHelper {
    public static final ChatMessageProcessor processor;
    public ThreadPoolExecutor executor;
    public boolean active;
    public ArrayList<String> eventNames;

    static {
        ChatMessageProcessor instance;
        synchronized (ChatMessageProcessor.lock) {
            instance = ChatMessageProcessor.instance;
            if (instance == null) {
                instance = new ChatMessageProcessor();
                ChatMessageProcessor.instance = instance;
            }
        }
        processor = instance;
    }

    public static Long getChatTime(Hashtable hashtable) {
        Hashtable hashtable2;
        // The chat end time comes from msg.utsdetails.chatetime; the top-level "time" is used only
        // when utsdetails exists and lacks chatetime. Without msg or utsdetails the result is
        // null.
        if (hashtable.containsKey("msg") && (hashtable2 = (Hashtable) hashtable.get("msg")) != null && hashtable2.containsKey("utsdetails")) {
            Hashtable hashtable3 = (Hashtable) hashtable2.get("utsdetails");
            if (hashtable3 == null || !hashtable3.containsKey("chatetime")) {
                if (hashtable.containsKey("time")) {
                    return LiveChatUtil.getLong(hashtable.get("time"));
                }
                return null;
            }
            return LiveChatUtil.getLong(hashtable3.get("chatetime"));
        }
        return null;
    }

    public static void onDisconnect() {
        LiveChatUtil.log("PEX | onDisconnect");
        Boolean bool = Boolean.FALSE;
        final com.onesignal.b_2 recordPositionListener = ChatSdkSetup.callbackHolder;
        // The pending status callback gets false once and is then cleared, so it never fires
        // twice.
        if (((StatusCallback) recordPositionListener.b) != null) {
            ((StatusCallback) recordPositionListener.b).invoke(bool);
            recordPositionListener.b = null;
        }
        // Tells local listeners that the socket connection is down.
        Intent intent = new Intent("receivelivechat");
        intent.putExtra("message", "wmsconnect");
        intent.putExtra("status", false);
        Application application = MobilistenInitProvider.a;
        LocalBroadcast.getInstance(InitHelper.resolveApplication()).send(intent);
    }

}
