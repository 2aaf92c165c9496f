/*
 * Opens the about, forum, partner and influencer screens and checks what each one does. A long
 * press on the about text wipes stored preferences. The forum's web view gets the stored session
 * cookie. The partner and influencer rows start a mail send and a form link. Every test calls
 * openSettings first, so the backend is running and preferences start from the same state.
 */
package com.obtarix.routemap.ui.settings;

import static com.obtarix.routemap.ui.settings.SettingsTestSupport.clickStarts;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.open;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.CookieManager;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import app.binding.IconRowBindingBase;
import app.binding.IconTextBinding;
import app.binding.ImageContainerBinding;
import app.binding.SettingsItemsBinding;
import app.prefs.AppPrefs;
import com.obtarix.routemap.model.User;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The info pages: about (long-press clears the app's data), the signed-in forum, partner and influencer pages. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Test
    public void aboutLongPressClearsPreferences() {
        SettingsActivity settings = openSettings();
        // Written after openSettings, so the key sits in the same preferences the long press is
        // expected to clear.
        AppPrefs.editor.putString("invite_code", "ABC123").commit();
        AboutActivity about = (AboutActivity) open(clickStarts(settings, ((SettingsItemsBinding) settings.binding).titleText));
        // The page layout is data-bound, so its binding is looked up from the first child of the
        // activity's content frame.
        IconTextBinding page = DataBindingUtil.findBinding(((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0));
        // The about text ends with the app's version string.
        assertTrue(page.textView.getText().toString().endsWith("3.4.39"));
        page.textView.performLongClick();
        // Idling the main looper lets any work the long press posted run before the key is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(AppPrefs.sharedPref.contains("invite_code"));
    }

    @Test
    public void signedInForumOpensWithTheSessionCookie() {
        SettingsActivity settings = openSettings();
        // The user and cookie are stored before the click so the forum row takes its signed-in
        // branch. Signed out, the same row opens a browser instead (see SettingsScreenTest).
        AppPrefs.INSTANCE.setUserDetails(new User("ana", "ana@example.com", "Ana Lima", ""));
        AppPrefs.editor.putString("cookie", "sessionid=abc").commit();
        Intent intent = clickStarts(settings, ((SettingsItemsBinding) settings.binding).thirdRow);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity forum = (WebViewActivity) open(intent);
        assertTrue(CookieManager.getInstance().getCookie("https://dashboard.studio.example/").contains("sessionid=abc"));
    }

    @Test
    public void partnerAndInfluencerPagesOpenTheirLinks() {
        openSettings();
        PartnerActivity partner = Robolectric.buildActivity(PartnerActivity.class).setup().visible().get();
        IconRowBindingBase partnerPage = DataBindingUtil.findBinding(((ViewGroup) partner.findViewById(android.R.id.content)).getChildAt(0));
        Intent mail = clickStarts(partner, partnerPage.rowLayout);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        InfluencerActivity influencer = Robolectric.buildActivity(InfluencerActivity.class).setup().visible().get();
        ImageContainerBinding influencerPage = DataBindingUtil.findBinding(((ViewGroup) influencer.findViewById(android.R.id.content)).getChildAt(0));
        Intent form = clickStarts(influencer, influencerPage.container);
        assertEquals("https://forms.gle/ExampleForm0001", form.getDataString());
    }
}
