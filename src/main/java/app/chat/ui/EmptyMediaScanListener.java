/*
 * Media scan completion listener whose callback ignores both the scanned path and the resulting
 * URI.
 */
package app.chat.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class EmptyMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }
}
