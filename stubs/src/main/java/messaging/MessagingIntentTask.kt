// Stand-in for Firebase Messaging's WithinAppServiceConnection.BindRequest (package-private there):
// an intent sent to the messaging service and the result its sender waits on.
package messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

class MessagingIntentTask(@JvmField val intent: Intent) {
    @JvmField val completionSource = TaskCompletionSource<Void?>()
}
