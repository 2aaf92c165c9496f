/*
 * Checks that the Gson from GsonProvider writes session-replay enums as numbers and reads them
 * back, round-trips a Date, and keeps the kind of untyped JSON numbers.
 */
package net.jalvovia;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.posthog.android.PostHogAndroidConfig;
import com.posthog.internal.replay.RREventType;
import com.posthog.internal.replay.RRIncrementalSource;
import com.posthog.internal.replay.RRMouseInteraction;
import java.util.Date;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Session-replay values come back from the replay Gson as they went in. */
@RunWith(RobolectricTestRunner.class)
public class GsonProviderTest {

    @Test
    public void replayValuesRoundTrip() {
        Gson gson = new GsonProvider(new PostHogAndroidConfig("key")).getGson();
        // FullSnapshot is written as the bare number 2 rather than its name.
        assertEquals("2", gson.toJson(RREventType.FullSnapshot));
        assertEquals(RREventType.FullSnapshot, gson.fromJson(gson.toJson(RREventType.FullSnapshot), RREventType.class));
        assertEquals(RRIncrementalSource.MouseInteraction,
                gson.fromJson(gson.toJson(RRIncrementalSource.MouseInteraction), RRIncrementalSource.class));
        assertEquals(RRMouseInteraction.Click, gson.fromJson(gson.toJson(RRMouseInteraction.Click), RRMouseInteraction.class));
        Date at = new Date(1700000000123L);
        // The 123 ms part of the value must survive the round trip, so a date format that drops
        // milliseconds would fail here.
        assertEquals(at, gson.fromJson(gson.toJson(at), Date.class));

        // Plain Gson reads every number in a Map<String, Object> as a Double. This Gson gives 12
        // as an Integer, 3000000000 as a Long because it is above 2147483647, and 1.5 as a Double.
        Map<String, Object> numbers = gson.fromJson("{\"small\":12,\"big\":3000000000,\"half\":1.5}",
                new TypeToken<Map<String, Object>>() { }.getType());
        assertEquals(12, numbers.get("small"));
        assertEquals(3000000000L, numbers.get("big"));
        assertEquals(1.5, numbers.get("half"));
    }
}
