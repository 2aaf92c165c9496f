/*
 * Callback for an installation entry or a failure. TaskResultListener returns true once a settled
 * status completes its task.
 */
package core.tasks;

import com.google.firebase.installations.local.PersistedInstallationEntry;

public interface ResultListener {

    boolean onResult(PersistedInstallationEntry response);
    boolean onFailure(Exception e);

}
