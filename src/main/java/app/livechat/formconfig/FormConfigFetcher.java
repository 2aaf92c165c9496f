/*
 * Runs one GET request on its own thread to fetch the visitor's form configuration for the current
 * screen, keyed by visitorUid and sessionId, which must be set before start(). A 200 response is
 * parsed into nested lists and hashtables. The "form" object is wrapped in FormData, its blank
 * field titles are filled from string resources, and the result is stored in static fields of L_2.
 * In every outcome, including exceptions and non-200 codes, the finally block posts an a_2 built
 * from this and 14 to the ActivityTracker handler.
 */
package app.livechat.formconfig;

import android.app.Application;
import android.os.Handler;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.L_2;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.a_2;

import app.lifecycle.ActivityTracker;
import app.api.ApiEndpoints;
import forms.FormData;
import forms.FormField;

import app.util.JsonUtil;

import strings.StringUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class FormConfigFetcher extends Thread {
    public String visitorUid;
    public String sessionId;

    public TaskCallback callback;

    @Override
    public final void run() {
        // The query becomes ?avuid=<visitorUid>&lsid=<sessionId>, and string concatenation appends
        // a null field as the text "null".
        String url = StringUtils.concat(ApiEndpoints.baseUrl() + "/" + LiveChatUtil.getScreenName() + "/fetchvisitorconfigurations.ls", "?avuid=") + this.visitorUid + "&lsid=" + this.sessionId;

        // When no form context has started yet, the request also asks for the context to be
        // cleared.
        if (!LiveChatUtil.isFormContextStarted()) {
            url = StringUtils.concat(url, "&clear_context=true");
        }

        LiveChatUtil.log("Form: API url: " + url);
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con = LiveChatUtil.getCommonHeaders(con);
            // Both timeouts are 30 000 ms, so a stalled connect or read ends in a logged exception
            // rather than blocking the thread indefinitely.
            con.setConnectTimeout(30 * 1000);
            con.setReadTimeout(30 * 1000);
            con.setInstanceFollowRedirects(true);
            int responseCode = con.getResponseCode();
            LiveChatUtil.log("Form: API resp code: " + responseCode);

            // Any other status code leaves every L_2 field untouched, and only the finally block
            // runs.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream it = con.getInputStream();
                String res = JsonUtil.INSTANCE.readStreamToString(it);
                LiveChatUtil.log("Form: API resp: " + res);

                // The body must be a JSON array whose first element holds objString.form, and any
                // other shape throws a cast or null exception that the catch logs.
                Object jsonObject = JsonUtil.INSTANCE.parseJsonString(res);
                ArrayList list = (ArrayList) jsonObject;
                Hashtable<Object, Object> hashtable = (Hashtable<Object, Object>) list.get(0);
                Hashtable<Object, Object> reply = (Hashtable<Object, Object>) hashtable.get("objString");
                Hashtable<Object, Object> result = (Hashtable<Object, Object>) reply.get("form");

                // An empty form object only sets L_2.r to true, while a non-empty one clears the
                // flag and is parsed and stored.
                if (result != null && result.isEmpty()) {
                    L_2.r = true;
                } else {
                    L_2.r = false;
                    FormData form = new FormData(result);
                    List<FormField> fieldList = form.fields;

                    for (FormField field : fieldList) {
                        // Only fields that have values and a whitespace-only title are changed.
                        if (field.values != null && field.title.trim().length() == 0) {
                            field.resetValue();
                            // fall back to the localized default title, if any
                            String defaultValue;
                            if (field.titleResId != null) {
                                Application application = MobilistenInitProvider.a;
                                defaultValue = application.getString(field.titleResId.intValue());
                            } else {
                                defaultValue = "";
                            }
                            field.title = defaultValue;
                        }
                    }

                    //set pre chat and conversation form data
                    if (form.type.equalsIgnoreCase("conversation")) {
                        // For a conversation form only its last field is kept, and other types
                        // store the whole form in L_2.p.
                        L_2.q = fieldList.get(fieldList.size() - 1);
                    } else {
                        L_2.p = form;
                    }
                    L_2.B.a = form;
                }
                // Set after every 200 response that parsed, whether or not the form was empty.
                L_2.B.b = true;
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        } finally {
            // The finally block runs on success, non-200 and exception alike, so the post happens
            // whenever the application manager and handler exist.
            if (ZohoLiveChat.getApplicationManager() != null) {
                Handler mHandler = ActivityTracker.handler;
                if (mHandler != null) {
                    mHandler.post(new a_2(this, 14));
                }
            }
        }
    }
}
