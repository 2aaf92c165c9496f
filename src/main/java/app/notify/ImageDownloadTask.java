/*
 * Downloads a notification image on a background thread, then shows a notification with it on the
 * main thread. The caller sets the public fields before execute. doInBackground uses imageUrl and
 * isSdkImage to choose the URL, and onPostExecute passes the decoded Bitmap, together with chatId,
 * title, message, channel and listener, to DepartmentViewHolder.showDownloadedImageNotification.
 * An exception, a non-200 reply or a body that does not decode gives null, and no notification is
 * shown.
 */
package app.notify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zoho.livechat.android.utils.LiveChatUtil;

import app.api.ApiEndpoints;
import callbacks.NotificationCallback;
import app.chat.ChatFlags;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

    public String chatId;

    public String imageUrl;

    public String title;

    public String message;

    public String channel;

    public Context context;

    public boolean isSdkImage;

    public NotificationCallback listener;

    /** Whether the push came for a customer (group siq_customer) rather than a visitor. */
    public boolean isCustomer;

    /** The push's data, as the push service hands it over. */
    public Map<String, String> data;

    @Override
    public final Bitmap doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        try {
            String screenName = ChatFlags.getPreferences().getString("screenname", null);
            String imagePath = this.imageUrl;
            String url = "";
            if (!this.isSdkImage) {
                // Non-SDK images are fetched through the download endpoint using their path
                String baseUrl = ApiEndpoints.getBaseUrl();
                // For example, with screenname "demo" and imageUrl "a/b.png", the URL is base +
                // "/demo/downloadsdkimg.ls?imgpath=a/b.png&downloadtype=sdkimage". The path is
                // appended exactly as it is.
                String path = "/" + screenName + '/' + "downloadsdkimg.ls" + "?imgpath=" + imagePath + "&downloadtype=sdkimage";
                url = baseUrl + path;
            } else {
                url = this.imageUrl;
            }
            URL u = new URL(url);
            // The common headers are applied before getResponseCode, which is the call that
            // actually sends the request.
            urlConnection = LiveChatUtil.getCommonHeaders((HttpURLConnection) u.openConnection());
            if (urlConnection.getResponseCode() == 200) {
                InputStream responseStream = urlConnection.getInputStream();
                if (responseStream != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(responseStream);
                    return bitmap;
                }
            }
        } catch (Exception e) {
            // Errors are only logged, and the method then falls through to return null.
            LiveChatUtil.log(e);
        } finally {
            // This runs on every exit path, including the successful return, because decodeStream
            // has already read the stream by then.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Bitmap result) {
        // A cancelled task shows nothing, even if the download succeeded.
        boolean isCancelled = this.isCancelled();
        if (!isCancelled) {
            if (result != null) {
                DepartmentViewHolder.showDownloadedImageNotification(context, chatId, title, message, channel, result, listener);
            }
        }
    }

}
