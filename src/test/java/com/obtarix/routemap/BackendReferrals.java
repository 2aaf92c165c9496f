/*
 * Calls the backend's referral endpoints over HTTP so that a test can obtain an invite code and
 * count friends who applied it. Both public methods go through call, which gets the base address
 * from server.BackendServer.start(), requires status 200 and returns the response body as UTF-8
 * text.
 */
package com.obtarix.routemap;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Other users of the app, talking to the replacement backend over its own HTTP: a referrer asks for
 * an invite code (GET referral/{userId}) and friends apply it (POST referral/{code}/apply), as
 * their own referral screens do.
 */
public final class BackendReferrals {

    private BackendReferrals() {}

    /** The invite code the backend issues to [userId]. */
    public static String inviteCode(String userId) {
        // The answer must be a JSON object holding data.referralCode; if either field is missing,
        // Gson access throws.
        JsonObject answer = JsonParser.parseString(call("GET", "referral/" + userId)).getAsJsonObject();
        return answer.getAsJsonObject("data").get("referralCode").getAsString();
    }

    /** [friends] new users enter [code]. */
    public static void applied(String code, int friends) {
        // Each friend is one separate POST with an empty body; a count of zero or less sends
        // nothing.
        for (int i = 0; i < friends; i++) call("POST", "referral/" + code + "/apply");
    }

    private static String call(String method, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.BackendServer.start() + path).openConnection();
            connection.setRequestMethod(method);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                // Opening and closing the output stream sends an empty body for the POST before
                // the response is read.
                connection.getOutputStream().close();
            }
            // Any other status fails the test before the body is read.
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Wraps the IOException in an AssertionError, so callers need no throws clause and the
            // test fails with the cause attached.
            throw new AssertionError(e);
        }
    }
}
