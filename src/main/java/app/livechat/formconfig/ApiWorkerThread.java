/*
 * Runs one of four background jobs on its own thread, chosen by taskType: a place search against
 * the maps API that turns results into LocationSuggestion objects, a PUT that closes a
 * conversation, a POST that asks for the queue positions of several conversations, or a cache
 * initialization. The two untyped fields carry each job's input, and some jobs overwrite them with
 * the raw response body, so their runtime type depends on taskType. Results leave the thread
 * through local broadcasts, static calls on the b_2 class, local chat sync or a follow-up
 * ChatRequestTask. Failures are only logged.
 */
package app.livechat.formconfig;

import app.task.ConstantCallback;

import app.measurement.ChatRequestTask;

import android.content.Intent;
import android.os.ConditionVariable;

import com.google.android.gms.maps.model.LatLng;
import com.onesignal.b_2;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.L_2;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.util.JsonUtil;

import livechat.init.ChatSyncManager;
import livechat.init.InitHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import sdk.ChatSdkSetup;

import app.api.ApiEndpoints;
import app.chat.errors.ChatErrorCode;

import app.chat.ChatFlags;

import location.LocationSuggestion;

import errors.ErrorCodeParser;

import cache.TouchGestureListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public final class ApiWorkerThread extends Thread {
    // Selects the work done in run(): 0 location search, 1 conversation close, 2 queue position, other cache init
    public final int taskType;
    /**
     * Job input or output whose type depends on taskType: a LatLng for search, the response body
     * String for close, an ArrayList of conversation ids for queue position, and a
     * TouchGestureListener for cache init.
     */
    public Object allItems;
    /**
     * Job input or output whose type depends on taskType: the query text for search, the
     * conversation id for close, the response body String for queue position, and a
     * ConditionVariable for cache init.
     */
    public Object address;

    /**
     * Queue-position job. address starts empty and later receives the response body.
     */
    public ApiWorkerThread(ArrayList allItems) {
        this.taskType = 2;
        this.address = "";
        this.allItems = allItems;
    }

    /**
     * Only taskType 1 gets an initial allItems value. address stays null here, although the close
     * job reads it as the conversation id and the search job reads it as the query text.
     */
    public ApiWorkerThread(int i) {
        this.taskType = i;
        switch (i) {
            case 1:
                this.allItems = "";
                return;
            default:
                return;
        }
    }

    public ApiWorkerThread(TouchGestureListener touchGestureListener, ConditionVariable conditionVariable) {
        // Names the thread. taskType 3 is not 0, 1 or 2, so run takes the cache-init branch.
        super("ExoPlayer:SimpleCacheInit");
        this.taskType = 3;
        this.allItems = touchGestureListener;
        this.address = conditionVariable;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        Hashtable hashtable;
        int i = this.taskType;
        int index = 0;
        if (i == 0) {
            try {
                // The search text is URL-encoded before it is put into the URL; size=20 caps the
                // number of suggestions.
                String str = ApiEndpoints.mapsBaseUrl + "/api/v2/search?needed_keys=%5Blat,lon,label,address%5D&address=%7B'text':'" + URLEncoder.encode((String) this.address, "UTF-8") + "'%7D&size=20";
                // allItems may be null, and then no priority coordinates are added.
                if (((LatLng) this.allItems) != null) {
                    str = str + "&priority_lat=" + ((LatLng) this.allItems).latitude + "&priority_lon=" + ((LatLng) this.allItems).longitude;
                }
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str + "&autocomplete=true&api_key=YOUR_API_KEY").openConnection();
                int responseCode = httpURLConnection.getResponseCode();
                LiveChatUtil.log("AutoComplete API | status code: " + responseCode);
                // Any other status ends the job after it is logged, with no broadcast.
                if (responseCode == 200) {
                    try {
                        ArrayList arrayList = (ArrayList) ((Hashtable) JsonUtil.INSTANCE.parseJsonString(JsonUtil.INSTANCE.readStreamToString(httpURLConnection.getInputStream()))).get("result");
                        ArrayList arrayList2 = new ArrayList();
                        while (index < arrayList.size()) {
                            Hashtable hashtable3 = (Hashtable) arrayList.get(index);
                            String primaryName = (String) hashtable3.get("label");
                            String string = LiveChatUtil.getString(hashtable3.get("lat"));
                            String string2 = LiveChatUtil.getString(hashtable3.get("lon"));
                            // The secondary line prefers address_line1, then address_line2, then
                            // city. For example, an entry with city and address_line2 but no
                            // address_line1 shows address_line2.
                            String secondaryName = (String) hashtable3.get("city");
                            if (hashtable3.containsKey("address_line1")) {
                                secondaryName = (String) hashtable3.get("address_line1");
                            } else if (hashtable3.containsKey("address_line2")) {
                                secondaryName = (String) hashtable3.get("address_line2");
                            }
                            String state = (String) hashtable3.get("state");
                            LocationSuggestion locationSuggestion = new LocationSuggestion();
                            locationSuggestion.latitude = string;
                            locationSuggestion.longitude = string2;
                            // The list titles a place by the first non-empty of label, address
                            // line, street and city, with the country below.
                            locationSuggestion.setTertiaryName((String) hashtable3.get("street"));
                            locationSuggestion.setFallbackName((String) hashtable3.get("city"));
                            locationSuggestion.setSubtitle((String) hashtable3.get("country"));
                            locationSuggestion.setSecondaryName(secondaryName);
                            locationSuggestion.setPrimaryName(primaryName);
                            arrayList2.add(locationSuggestion);
                            index++;
                        }
                        // The list itself is stored in L_2.k before the broadcast. The intent
                        // carries only the operation and the query text.
                        L_2.k = arrayList2;
                        Intent intent = new Intent("locationreceiver");
                        intent.putExtra("operation", "location_suggestions");
                        intent.putExtra("location", (String) this.address);
                        LocalBroadcastManager.getInstance(InitHelper.INSTANCE.resolveApplication()).sendBroadcast(intent);
                        return;
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                        return;
                    }
                }
                return;
            } catch (Exception e2) {
                LiveChatUtil.log(e2);
                return;
            }
        } else if (i == 1) {
            try {
                // The conversation id comes from address, and the screen name is part of the path.
                HttpURLConnection httpURLConnection2 = (HttpURLConnection) new URL(ApiEndpoints.baseUrl() + String.format("/visitor/v2/%1$s/conversations/%2$s/close", LiveChatUtil.getScreenName(), (String) this.address)).openConnection();
                HttpURLConnection commonHeaders = LiveChatUtil.getCommonHeaders(httpURLConnection2);
                commonHeaders.setRequestProperty("X-Pex-Agent", ChatFlags.getAgent(false));
                // The 3000 ms limit applies to both connect and read, so a stalled server ends the
                // job with an exception that is logged.
                commonHeaders.setConnectTimeout(3000);
                commonHeaders.setReadTimeout(3000);
                commonHeaders.setRequestMethod("PUT");
                int responseCode2 = commonHeaders.getResponseCode();
                LiveChatUtil.log("Conversation Close | status code: " + responseCode2);
                if (responseCode2 == 200) {
                    // The body replaces the empty string set by the int constructor.
                    this.allItems = JsonUtil.INSTANCE.readStreamToString(commonHeaders.getInputStream());
                    LiveChatUtil.log("Conversation Close | response | " + ((String) this.allItems));
                    Hashtable response = (Hashtable) JsonUtil.INSTANCE.parseJsonString((String) this.allItems);
                    // chatId stays null when the body has no data object. The handler call is then
                    // skipped, and the lookup below runs with null.
                    String chatId = null;
                    if (response != null) {
                        hashtable = (Hashtable) response.get("data");
                    } else {
                        hashtable = null;
                    }
                    if (hashtable != null) {
                        chatId = LiveChatUtil.getString(hashtable.get("chat_id"));
                        b_2 conversationHandler = ChatSdkSetup.callbackHolder;
                        Long l = LiveChatUtil.getLong(hashtable.get("end_time"));
                        conversationHandler.getClass();
                        b_2.f(chatId, l);
                    }
                    // Only a chat found locally gets a new last-message time, a sync and a
                    // refreshchat broadcast carrying its chid.
                    SalesIQChat chat = LiveChatUtil.getChat(chatId);
                    if (chat != null) {
                        chat.setLastmsgtime(ChatSdkSetup.currentTime());
                        ChatSyncManager.INSTANCE.syncConversation(chat);
                        Intent intent2 = new Intent("receivelivechat");
                        intent2.putExtra("message", "refreshchat");
                        intent2.putExtra("chid", chat.getChid());
                        LocalBroadcastManager.getInstance(InitHelper.INSTANCE.resolveApplication()).sendBroadcast(intent2);
                        return;
                    }
                    return;
                }
                String errorResponse = JsonUtil.INSTANCE.readStreamToString(commonHeaders.getErrorStream());
                this.allItems = errorResponse;
                int errorCode = ErrorCodeParser.parseErrorCode(errorResponse);
                ChatErrorCode chatErrorCode = ChatErrorCode.CONVERSATION_ALREADY_ENDED;
                // Only the already-ended error is acted on. Any other error body is just kept in
                // allItems.
                if (errorCode == chatErrorCode.code) {
                    // The local chat is found through the visitor-id mapping of the conversation
                    // id, set to status 4 and synced. A ChatRequestTask for the same conversation
                    // is then queued on the executor.
                    SalesIQChat chat2 = LiveChatUtil.getChat(LiveChatUtil.getChatidfromVisitorID((String) this.address));
                    if (chat2 != null) {
                        chat2.setStatus(4);
                        ChatSyncManager.INSTANCE.syncConversation(chat2);
                    }
                    ChatRequestTask chatRequestTask = new ChatRequestTask(LiveChatUtil.getAVUID(), LiveChatUtil.getCVUID(), new ConstantCallback(20));
                    chatRequestTask.conversationId = (String) this.address;
                    LiveChatUtil.submitTaskToExecutorServiceSafely(chatRequestTask);
                    return;
                }
                return;
            } catch (Exception e3) {
                LiveChatUtil.log(e3);
                return;
            }
        } else if (i == 2) {
            try {
                HttpURLConnection httpURLConnection3 = (HttpURLConnection) new URL(ApiEndpoints.baseUrl() + String.format("/visitor/v2/%1$s/conversations/queue/position", LiveChatUtil.getScreenName())).openConnection();
                HttpURLConnection commonHeaders2 = LiveChatUtil.getCommonHeaders(httpURLConnection3);
                commonHeaders2.setRequestMethod("POST");
                // A body can only be written once output is switched on.
                commonHeaders2.setDoOutput(true);
                HashMap hashMap = new HashMap();
                // The body is a JSON object with one key, conversation_ids, holding the list from
                // the constructor.
                hashMap.put("conversation_ids", (ArrayList) this.allItems);
                JsonUtil.INSTANCE.writeJsonMap(commonHeaders2.getOutputStream(), hashMap);
                // Reading the response code sends the request after the body has been written.
                if (commonHeaders2.getResponseCode() == 200) {
                    this.address = JsonUtil.INSTANCE.readStreamToString(commonHeaders2.getInputStream());
                    LiveChatUtil.log("Mobilisten QueuePosition API - Response = " + ((String) this.address));
                    // The data object is passed to b_2.h. A body that parses to null or to
                    // something other than an object throws, and the catch below logs it.
                    Hashtable hashtable4 = (Hashtable) ((Hashtable) JsonUtil.INSTANCE.parseJsonString((String) this.address)).get("data");
                    b_2 conversationHandler2 = ChatSdkSetup.callbackHolder;
                    conversationHandler2.getClass();
                    b_2.h(hashtable4);
                    return;
                }
                // Error bodies are only logged, and b_2 is not called.
                this.address = JsonUtil.INSTANCE.readStreamToString(commonHeaders2.getErrorStream());
                LiveChatUtil.log("Mobilisten QueuePosition API - Response = " + ((String) this.address));
                return;
            } catch (Exception e4) {
                LiveChatUtil.log(e4);
                return;
            }
        } else {
            // The condition variable is opened while the listener's lock is held. Threads waiting
            // on it are released before initialize runs, while code synchronizing on the same
            // listener waits until initialize returns.
            synchronized (((TouchGestureListener) this.allItems)) {
                ((ConditionVariable) this.address).open();
                TouchGestureListener.initialize((TouchGestureListener) this.allItems);
                ((TouchGestureListener) this.allItems).listener.getClass();
            }
        }
    }
}
