/*
 * Checks that survey answers are posted as form responses to the in-process BackendServer, and
 * that a failed post shows a toast. Each submitter posts off the main thread and reports through
 * the callback it was given, a SurveyStep for FormResponseSubmitter and a plain call for
 * CallbackAction, so the test polls with waitFor. The second test points ApiConfig.formBaseUrl,
 * static state shared with other tests, at a port with nothing listening and restores it in
 * finally.
 */
package com.obtarix.routemap.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import actions.CallbackAction;
import app.feedback.FormResponseSubmitter;
import app.feedback.SurveyStep;
import app.network.ApiConfig;
import com.obtarix.routemap.R;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's survey forms post their answers as form responses: the survey form's submit
 * (FormResponseSubmitter) and the export survey (actions.CallbackAction kind 2). No screen in the
 * program opens them, so the test calls the submit the survey form would call.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyPostTest {

    @Test
    public void answersReachTheBackend() {
        // Started inside this test, which is the only one here that needs a reachable server.
        server.BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        List<SurveyStep> steps = new ArrayList<>();
        new FormResponseSubmitter(context, step -> {
            steps.add(step);
            return Unit.INSTANCE;
        }).invoke("plan trips", "slow export", "more styles", 4);
        // Responses are kept per form id; the first one stored for FORM_ID is this post.
        waitFor(() -> !server.BackendServer.formResponses("FORM_ID").isEmpty());
        Map<String, String> sent = server.BackendServer.formResponses("FORM_ID").get(0);
        assertEquals("plan trips", sent.get("entry.2145623028"));
        assertEquals("slow export", sent.get("entry.1175802229"));
        assertEquals("more styles", sent.get("entry.210696768"));
        assertEquals("4", sent.get("entry.1517759589"));
        // The step callback was called exactly once, with DONE.
        assertEquals(List.of(SurveyStep.DONE), steps);

        // A one-element array lets the lambda set a flag the test can read.
        boolean[] submitted = {false};
        new CallbackAction("the video froze", context, () -> {
            submitted[0] = true;
            return Unit.INSTANCE;
        }).invoke();
        waitFor(() -> submitted[0]);
        assertTrue(submitted[0]);
        // The export survey posts its text to its own form id under its own entry key.
        assertEquals("the video froze", server.BackendServer.formResponses("YOUR_FORM_ID").get(0).get("entry.1602819767"));
    }

    @Test
    public void networkFailureShowsToast() throws IOException {
        // A port nothing listens on: the post fails to connect.
        int closedPort;
        // Binding port 0 lets the system pick a free port; once the socket closes nothing listens
        // there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String formBaseUrl = ApiConfig.formBaseUrl;
        ApiConfig.formBaseUrl = "http://127.0.0.1:" + closedPort + "/";
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Empty second and third answers; only the failure matters here.
            new FormResponseSubmitter(context, step -> Unit.INSTANCE).invoke("plan trips", "", "", 3);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(context.getString(R.string.survey_send_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            ApiConfig.formBaseUrl = formBaseUrl;
        }
    }

    /** Runs the main looper until [done] holds (at most 10 s). */
    private static void waitFor(BooleanSupplier done) {
        // Up to 1000 rounds of 10 ms, 10 s in all, with no assert at the end: when time runs out
        // the caller's own asserts fail. Sleeping before idling lets a post that has just finished
        // have its posted callback run in the same round.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
