package core.tasks;

import core.state.AuthResponse;

/**
 * Callback for auth results. Each method returns whether the event was handled.
 */
public interface ResultListener {

    boolean onResult(AuthResponse response);
    boolean onFailure(Exception e);

}
