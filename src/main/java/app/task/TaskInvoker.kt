/*
 * Runs one action chosen by an integer code. invoke casts the stored target to the type that code
 * expects, runs one action on it, and returns either the action's result or Unit. Each instance
 * holds one target and one code, both fixed when it is built. A target of the wrong type for its
 * code fails with a ClassCastException only when invoke runs. Codes 20 and 21 forward to another
 * invoker or function, so instances can wrap one another.
 */
package app.task

import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.SQLiteDriver
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.work.impl.utils.EnqueueRunnable
import app.api.ApiEndpoints
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obtarix.routemap.R
import com.obtarix.routemap.model.SavedLocation
import com.obtarix.routemap.ui.route.RouteDatabase
import com.obtarix.routemap.ui.route.RouteDatabase_Impl
import com.obtarix.routemap.ui.settings.ProfileActivity
import com.obtarix.routemap.ui.settings.SettingsActivity
import com.zoho.livechat.android.listeners.InitListener
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import app.events.OnEventListener
import app.integration.TypedHolder
import app.route.RouteEditGestureHandler
import owner.LifecycleRecreator
import pool.Pool
import app.prefs.AppPrefs
import app.evsafen.RouteAnimator
import app.routes.SavedLocationDao_Impl
import app.work.AnimatorHolder
import java.io.File
import java.util.concurrent.Callable

// Runs one of several small tasks on [target], chosen by [kind].
class TaskInvoker(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        20 -> {
            (target as TaskInvoker).invoke()
            Unit
        }
        21 -> {
            (target as Function0<*>).invoke()
            Unit
        }
        14 -> {
            // The screen name is read twice, once for the null check and once for the URL. For a
            // name "abc" the path /visitor/v2/abc/sdkdevice is appended to the base URL. When the
            // name is null, nothing is submitted and the target is never used.
            if (LiveChatUtil.getScreenName() != null) {
                val url = ApiEndpoints.baseUrl() + String.format("/visitor/v2/%1\$s/sdkdevice", LiveChatUtil.getScreenName())
                val visitorName = LiveChatUtil.getVisitorName()
                // The task goes to the executor rather than running here, so invoke returns Unit
                // before the request finishes.
                LiveChatUtil.submitTaskToExecutorServiceSafely(SdkDeviceTask(url, visitorName, target as InitListener, 15))
            }
            Unit
        }
        9 -> {
            // Returns the target unchanged, so kind 9 acts as a constant supplier.
            target
        }
        7 -> {
            val host = target as SavedStateRegistryOwner
            // Each invoke registers another observer, built from the same owner, on that owner's
            // lifecycle.
            host.lifecycle.addObserver(LifecycleRecreator.create(host))
            Unit
        }
        2 -> {
            val pool = target as Pool
            // The pool's key is used as the query text, which then runs against the pool's
            // interval cast to a database.
            val query = pool.key()
            (pool.interval as SupportDatabase).query(query)
        }
        6 -> (target as RouteDatabase).routeDao()
        16 -> ZohoSalesIQ.g(target as OnEventListener)
        // Opens an in-memory SQLite connection, which keeps no file on disk.
        3 -> (target as SQLiteDriver).open(":memory:")
        0 -> {
            (target as Runnable).run()
            Unit
        }
        18 -> {
            val continuation = target as WorkContinuationImpl
            // visited starts with the continuation's own ids and is checked against its
            // prerequisites. If any of its own ids appears there, the continuation depends on
            // itself. For ids {a, b} and prerequisites {c, a}, id a matches and hasCycles is set.
            val visited = HashSet<String>()
            visited.addAll(continuation.ids)
            val prerequisites = WorkContinuationImpl.prerequisitesFor(continuation)
            var hasCycles = false
            for (id in visited) {
                if (prerequisites.contains(id)) {
                    hasCycles = true
                    break
                }
            }
            if (!hasCycles) {
                visited.removeAll(continuation.ids)
            }
            if (hasCycles) {
                // This is thrown before any transaction opens, so nothing is written for a cyclic
                // continuation.
                throw IllegalStateException("WorkContinuation has cycles ($continuation)")
            }
            val workManager = continuation.workManagerImpl
            val database = workManager.workDatabase
            val configuration = workManager.configuration
            // The transaction makes the enqueue all-or-nothing. If addToDatabase throws,
            // setTransactionSuccessful is skipped and endTransaction in the finally block rolls
            // the writes back.
            database.beginTransaction()
            var needsScheduling = false
            try {
                // addToDatabase checks the content-URI trigger limits, then runs the recursive
                // enqueue (its own transaction nests into this one).
                needsScheduling = EnqueueRunnable.addToDatabase(continuation)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            // Scheduling happens only after the transaction has ended, so the schedulers read the
            // committed rows.
            if (needsScheduling) {
                Schedulers.schedule(configuration, workManager.workDatabase, workManager.schedulers)
            }
            Unit
        }
        1 -> (target as Callable<*>).call()
        5 -> {
            (target as MutableState<Any?>).value = null
            Unit
        }
        // Kind 12 reaches the activity through the holder and casts it to SettingsActivity. Kind
        // 13 uses the same dialog theme.
        12 -> BottomSheetDialog((target as AnimatorHolder).settingsActivity as SettingsActivity, R.style.BottomSheetDialogTheme)
        10 -> {
            val config = target as SupportSQLiteOpenHelper.Configuration
            val helper: SupportSQLiteOpenHelper
            // A named database moves into the no-backup directory only when the config asks for
            // it. For the name "routes.db", the path becomes the absolute path
            // noBackupFilesDir/routes.db. An unnamed in-memory config, or one without the flag,
            // keeps its name as given.
            if (config.name != null && config.useNoBackupDirectory) {
                val noBackupFilesDir = config.context.noBackupFilesDir
                val absolutePath = File(noBackupFilesDir, config.name).absolutePath
                // The rebuilt config passes false for useNoBackupDirectory because the path
                // already points into that directory.
                helper = FrameworkSQLiteOpenHelperFactory().create(
                    SupportSQLiteOpenHelper.Configuration(config.context, absolutePath, config.callback, false, config.allowDataLossOnRecovery)
                )
            } else {
                helper = FrameworkSQLiteOpenHelperFactory().create(
                    SupportSQLiteOpenHelper.Configuration(config.context, config.name, config.callback, false, config.allowDataLossOnRecovery)
                )
            }
            // The framework helper starts with write-ahead logging off; callers switch it on
            // through setWriteAheadLoggingEnabled on the returned helper.
            helper
        }
        // Each call builds a new DAO over the database, and none is cached here.
        11 -> SavedLocationDao_Impl(target as RouteDatabase_Impl)
        17 -> {
            (target as RouteAnimator).computeSegments()
            Unit
        }
        // Returns the element count, boxed as Any?.
        4 -> (target as Collection<*>).size
        13 -> BottomSheetDialog(target as ProfileActivity, R.style.BottomSheetDialogTheme)
        19 -> {
            val workManager = target as WorkManagerImpl
            val context = workManager.applicationContext
            // Cancels WorkManager's jobs in the app's and WorkManager's own job scheduler namespaces
            // (the latter exists on API 34 and above).
            SystemJobScheduler.cancelAllInAllNamespaces(context)
            val database = workManager.workDatabase
            // Marks all unfinished work as not scheduled, so the schedulers below pick it up again.
            database.workSpecDao().resetScheduledState()
            // Rescheduling runs after the cancellations and the reset, so the schedulers start
            // from the database state that remains.
            Schedulers.schedule(workManager.configuration, database, workManager.schedulers)
            Unit
        }
        8 -> {
            val handler = target as RouteEditGestureHandler
            // Nothing is saved unless the handler reports changes. The saved route keeps the order
            // of handler.points together with the map's current line color.
            if (handler.hasChanges()) {
                val routePoints = handler.points.map { it.routePoint }
                val activity = handler.activity
                AppPrefs.setSavedRoute(SavedLocation(routePoints, activity.mapManager.lineColor))
            }
            Unit
        }
        15 -> androidx.lifecycle.Q_2.h(target as ViewModelStoreOwner)
        // Kind 22 and the fallback both return a fresh iterator. Any kind not matched above,
        // including negative values, treats its target as a List.
        22 -> (target as Array<*>).iterator()
        else -> (target as List<*>).iterator()
    }
}
