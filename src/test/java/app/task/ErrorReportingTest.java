/*
 * Drives the profile screen's failure path, checks the toast it leaves, then polls Crashlytics'
 * files on disk until an event naming the failure appears. CallbackDispatcher is given the
 * activity and 7 and invoked with an IOException. eventWritten searches the store under the files
 * directory of Firebase's context recursively, and the test repeats that search until a match is
 * found or the time runs out.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.FirebaseApp;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.settings.ProfileActivity;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A failed account request on the profile screen is reported to Crashlytics as a non-fatal event. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportingTest {

    /** Whether Crashlytics wrote an event (a file event*) under dir that names the failure. */
    private static boolean eventWritten(File dir, String failure) throws IOException {
        // listFiles gives null when the directory does not exist yet, as before Crashlytics has
        // written anything, so that case counts as no event.
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            // Directories are searched depth first; a plain file matches only if its name starts
            // with "event" and its UTF-8 content contains the failure text.
            if (file.isDirectory() ? eventWritten(file, failure)
                    : file.getName().startsWith("event")
                    && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(failure)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void failedAccountRequestIsReported() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        new CallbackDispatcher(profile, 7).invoke(new IOException("account request failed"));
        assertEquals(profile.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());

        // Crashlytics writes the event on its own worker thread, under the files of the context
        // Firebase was first started with.
        File store = new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), ".crashlytics.v3");
        boolean written = false;
        // There are 200 polls 100 ms apart, which gives the write about 20 s; the loop ends at the
        // first match.
        for (int i = 0; i < 200 && !written; i++) {
            Thread.sleep(100);
            written = eventWritten(store, "account request failed");
        }
        assertTrue(written);
    }
}
