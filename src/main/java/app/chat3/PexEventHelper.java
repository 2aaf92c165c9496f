/*
 * Holds the event-processing settings PexConnection uses, plus two static helpers: one pulls a
 * chat time out of a nested message table, the other reports a lost connection to the pending
 * callback and by local broadcast.
 */
package app.chat3;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.jvm.functions.Function1;

import sdk.ChatSdkSetup;

import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ThreadPoolExecutor;

public final class PexEventHelper {
    public ThreadPoolExecutor executor;
    public boolean active;
    public ArrayList<String> eventNames;

    /**
     * Takes msg.utsdetails.chatetime when present; if utsdetails lacks chatetime, falls back to
     * the top-level time; with no msg or no utsdetails it returns null. Example:
     * {msg:{utsdetails:{}}, time:42} gives 42.
     */
    public static Long getChatTime(Hashtable hashtable) {
        Hashtable hashtable2;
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

    /**
     * Invokes the pending callback with false and clears it, then broadcasts receivelivechat with
     * message wmsconnect and status false.
     */
    public static void onDisconnect() {
        LiveChatUtil.log("PEX | onDisconnect");
        Boolean bool = Boolean.FALSE;
        final com.onesignal.b_2 recordPositionListener = ChatSdkSetup.callbackHolder;
        if (((Function1<Boolean, ?>) recordPositionListener.b) != null) {
            ((Function1<Boolean, ?>) recordPositionListener.b).invoke(bool);
            recordPositionListener.b = null;
        }
        Intent intent = new Intent("receivelivechat");
        intent.putExtra("message", "wmsconnect");
        intent.putExtra("status", false);
        Application application = MobilistenInitProvider.a;
        // Without an application (chat SDK not set up) there is no one to tell.
        if (application != null) {
            LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
        }
    }

}
