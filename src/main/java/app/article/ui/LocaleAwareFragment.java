/*
 * Base fragment that applies the live-chat library's chosen language to its resources on create
 * and each time it is shown or hidden. Each resume also schedules a DeferredAction on
 * ActivityTracker's handler, one second later. Subclasses must report whether they handle back
 * presses; the two menu hooks do nothing by default.
 */
package app.article.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.DeferredAction;

import app.lifecycle.ActivityTracker;

import java.util.Locale;

public abstract class LocaleAwareFragment extends Fragment {

	public abstract boolean canHandleBack();

	public void onOptionsItemPressed(MenuItem item) {
	}

	public void onOptionsItemLongPressed(MenuItem item) {
	}

	/**
	 * The locale is updated before super.onCreate, so resources loaded during creation already use
	 * it.
	 */
	public void onCreate(Bundle savedInstance) {
		updateLocale();
		super.onCreate(savedInstance);
	}

	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		updateLocale();
	}

	public void onResume() {
		super.onResume();
		// The action is posted only when both the application manager and the tracker's handler
		// exist.
		if (ZohoLiveChat.getApplicationManager() != null) {
			ZohoLiveChat.getApplicationManager();
			Handler handler = ActivityTracker.handler;
			if (handler != null) {
				ZohoLiveChat.getApplicationManager();
				Runnable runnable = new DeferredAction( this , 9);
				handler.postDelayed(runnable, 1000L);
			}
		}
	}

	public final void updateLocale() {
		try {
			String language = LiveChatUtil.getLanguage();
			Configuration configuration = new Configuration();
			final Locale locale;
			// A null or blank language falls back to the first system locale, and the JVM default
			// locale is then left unchanged.
			if (language != null && !language.trim().isEmpty()) {
				// "zh_TW" in any letter case maps to Chinese (Taiwan). "id" maps to "in", Java's
				// legacy code for Indonesian. Any other value is used as the language code as it
				// stands.
				if (!language.equalsIgnoreCase("zh_TW") && !language.equalsIgnoreCase("zh_tw")) {
					if (language.equalsIgnoreCase("id")) {
						locale = new Locale("in");
					} else {
						locale = new Locale(language);
					}
				} else {
					locale = new Locale("zh", "TW");
				}
				Locale.setDefault(locale);
			} else {
				LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
				// If the system locale list is empty, the older single locale field is used.
				if (locales.isEmpty()) {
					locale = Resources.getSystem().getConfiguration().locale;
				} else {
					locale = locales.get(0);
				}
			}

			configuration.locale = locale;
			configuration.setLocale(locale);
			// Layout direction follows the locale, so right-to-left languages mirror the layout.
			configuration.setLayoutDirection(locale);

			getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
		} catch (Exception exception) {
			// On any failure the error is only logged, and the resources keep their previous
			// configuration.
			LiveChatUtil.log(exception);
		}

	}
}
