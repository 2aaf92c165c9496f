/*
 * Initialises the Airbridge facade on the test application and exercises its public calls in one
 * fixed sequence, since every call needs init and the last one disables the SDK. Deeplink and UUID
 * callbacks are checked right after the call. The click's callback is only seen after the main
 * looper is idled, and it must receive a failure. Results records whatever a callback receives,
 * success value or throwable, in arrival order.
 */
package co.ab180.airbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The attribution facade after init: tracking, ids, deeplinks, a click without a server, disabling. */
@RunWith(RobolectricTestRunner.class)
public class AirbridgeFacadeTest {

    /** Keeps what an async facade call delivers. */
    static class Results<T> implements AirbridgeCallback<T> {
        /**
         * Successes and failures share one list, so a test tells them apart with instanceof.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(T result) {
            got.add(result);
        }

        @Override
        public void onFailure(Throwable throwable) {
            got.add(throwable);
        }

        @Override
        public void onComplete() {
        }
    }

    @Test
    public void publicCallsWorkAfterInit() throws Exception {
        // Must come first: every assertion below depends on the state that init sets up.
        Airbridge.init(RuntimeEnvironment.getApplication(), new AirbridgeConfig("routemap", "token"));
        assertTrue(Airbridge.isSDKEnabled());
        assertTrue(Airbridge.isTrackingEnabled());
        Airbridge.stopTracking();
        assertFalse(Airbridge.isTrackingEnabled());
        Airbridge.startTracking();
        Airbridge.trackEvent("route", "saved");

        List<String> uuid = new ArrayList<>();
        // uuid::add collects the delivered value; it must equal the UUID that getDeviceInfo
        // reports.
        assertTrue(Airbridge.fetchAirbridgeGeneratedUUID(uuid::add));
        assertEquals(Airbridge.getDeviceInfo().getAirbridgeGeneratedUUID(), uuid.get(0));

        Results<Uri> deeplink = new Results<>();
        Airbridge.getDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse("routemap://route/1")), deeplink);
        // The deeplink callback already holds the intent's URI when getDeeplink returns.
        assertEquals(Uri.parse("routemap://route/1"), deeplink.got.get(0));

        Results<Boolean> click = new Results<>();
        Airbridge.click("https://abr.ge/route", click);
        ShadowLooper.idleMainLooper();
        // Index 0 must hold a Throwable rather than a Boolean, because the click had no server to
        // reach.
        assertTrue(click.got.get(0) instanceof Throwable);

        Airbridge.disableSDK();
        assertFalse(Airbridge.isSDKEnabled());
        // After disableSDK the current user is the AirbridgeUserNullImpl object rather than a real
        // user.
        assertTrue(Airbridge.getCurrentUser() instanceof AirbridgeUserNullImpl);
    }
}
