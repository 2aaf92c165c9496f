// Stand-in for datatransport Uploader's offline lambda: under the store lock, the upload of [target]
// is scheduled again with the attempt number raised by one.
package upload

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

class DeferredSync(private val uploader: Uploader, private val target: TransportContext, private val attempt: Int) :
    SynchronizationGuard.CriticalSection<Any?> {
    override fun execute(): Any? {
        uploader.dataSyncer?.schedule(target, attempt + 1)
        return null
    }
}
