// Stand-in for the lazily looked-up getThreadSession method of androidx.sqlite's
// FrameworkSQLiteDatabase (private there); its lookup is ServiceProvider case 6.
package app.sqlite

import app.task.ServiceProvider
import java.lang.reflect.Method

object SessionMethods {
    /** Null where the platform does not have the method. */
    @JvmStatic
    val getThreadSessionMethod: Method? by lazy { ServiceProvider(6)() as Method? }
}
