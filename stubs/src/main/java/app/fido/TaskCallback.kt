// Stand-in for play-services-fido's obfuscated pending-intent callback (internal there): hands the
// service's answer to a task.
package app.fido

import android.app.PendingIntent
import android.os.Binder
import android.os.IBinder
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.internal.fido.zzr
import com.google.android.gms.tasks.TaskCompletionSource

class TaskCallback(private val source: TaskCompletionSource<Any?>) : Binder(), zzr {
    /** The pending intent on success, the status as an ApiException otherwise. */
    override fun zzb(status: Status, intent: PendingIntent?) {
        TaskUtil.setResultOrApiException(status, intent, source)
    }

    override fun asBinder(): IBinder = this
}
