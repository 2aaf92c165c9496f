/*
 * Decides whether an auth response's token needs refreshing. A missing refresh token always forces
 * a refresh; otherwise the token is refreshed when its expiry falls within one hour of now.
 */
package core.tasks;

import android.text.TextUtils;

import core.state.AuthResponse;

import auth.store.Clock;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class TokenExpiryChecker {

    public static TokenExpiryChecker instance;

    /**
     * One hour, which is 3600 seconds, the margin added to the current time before comparing it
     * with the expiry.
     */
    public static final long EXPIRY_SECONDS = TimeUnit.HOURS.toSeconds(1L);
    /**
     * Matches exactly 39 characters: a leading A followed by 38 letters, digits, underscores or
     * hyphens.
     */
    public static final Pattern ID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");
    public final Clock store;

    public TokenExpiryChecker(Clock store) {
        this.store = store;
    }

    public final boolean needsRefresh(AuthResponse response) {

        if (TextUtils.isEmpty(response.refreshToken)) return true;

        // Example: issuedAt 1000 plus expiresIn 3600 gives 4600. At now 1500, the check compares
        // 4600 with 5100, so it returns true.
        final long expiresAtSeconds = response.issuedAt + response.expiresIn;
        final long currentTimeSeconds =
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        // Refresh when the token expires within the buffer window.
        return expiresAtSeconds < (currentTimeSeconds + EXPIRY_SECONDS);
    }
}
