// Stand-in for the private state of Facebook's ViewObserver (the class is internal to
// facebook-core): the activity whose views TaskDispatcher's case 4 scans.
package viewscan

import android.app.Activity
import java.lang.ref.WeakReference

abstract class ViewScanTask {
    abstract val activityReference: WeakReference<Activity>
}
