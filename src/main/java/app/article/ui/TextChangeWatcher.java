/*
 * Whenever the text changes and PexConnection reports no connection, calls ChatSdkSetup.start();
 * the before and after callbacks do nothing.
 */
package app.article.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.chat3.PexConnection;

import sdk.ChatSdkSetup;

public final class TextChangeWatcher implements TextWatcher {
	public TextChangeWatcher() {
	}

	public final void onTextChanged(CharSequence c, int start, int before, int count) {
		if (!PexConnection.isConnected()) {
			ChatSdkSetup.start();
		}
	}

	public final void beforeTextChanged(CharSequence c, int start, int count, int after) {
	}

	public final void afterTextChanged(Editable s) {
	}
}
