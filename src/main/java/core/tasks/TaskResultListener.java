package core.tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

import core.state.AuthResponse;

/**
 * Completes a Google Play Services task with the token once an AuthResponse reaches a settled
 * status.
 */
public final class TaskResultListener implements ResultListener {

    public final TaskCompletionSource taskSource;

    public TaskResultListener(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public boolean onResult(AuthResponse response) {
        // Only statuses 3, 4 and 5 complete the task. Any other status returns false, so the
        // listener stays waiting for later responses.
        switch (response.status) {
            case 3:
            case 4:
            case 5:
                // trySetResult ignores later calls once the task is done, so repeated settled
                // responses cannot throw.
                taskSource.trySetResult(response.token);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onFailure(Exception e) {
        // Failures never complete the task and never report themselves as handled.
        return false;
    }
}
