package core.tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.firebase.installations.local.PersistedInstallationEntry;

/**
 * Completes a Google Play Services task with the installation id once an entry reaches a settled
 * status.
 */
public final class TaskResultListener implements ResultListener {

    public final TaskCompletionSource taskSource;

    public TaskResultListener(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public boolean onResult(PersistedInstallationEntry response) {
        // Only the unregistered, registered and error statuses complete the task. Any other status
        // returns false, so the listener stays waiting for later responses.
        switch (response.getRegistrationStatus()) {
            case UNREGISTERED:
            case REGISTERED:
            case REGISTER_ERROR:
                // trySetResult ignores later calls once the task is done, so repeated settled
                // responses cannot throw.
                taskSource.trySetResult(response.getFirebaseInstallationId());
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
