package app.task

import android.app.job.JobScheduler
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import androidx.savedstate.Recreator
import androidx.work.impl.WorkDatabase_Impl
import api.ApiEndpoints
import callbacks.Callback2
import chat.MessagePool
import com.obtarix.routemap.model.SavedLocation
import com.obtarix.routemap.ui.route.RouteDatabase_Impl
import com.obtarix.routemap.ui.settings.ProfileActivity
import com.obtarix.routemap.ui.settings.SettingsActivity
import com.zoho.livechat.android.listeners.InitListener
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import dialog.BottomSheetDialog
import app.events.OnEventListener
import app.integration.TypedHolder
import app.route.RouteEditGestureHandler
import opener.DatabaseOpener
import owner.LifecycleHost
import pool.Pool
import app.prefs.AppPrefs
import app.evsafen.RouteAnimator
import routedao.RouteDao_Impl
import sqlhelper.OpenConfig
import sqlhelper.SupportOpenHelper
import state.MutableValue
import state.RouteDatabaseHolder
import store.ItemStore
import systemjob.NotificationHelper
import systemjob.SystemJobUtils
import workimpl.Schedulers
import workimpl.WorkContinuationImpl
import workimpl.WorkManagerImpl
import app.work.AnimatorHolder
import workutils.EnqueueUtils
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
            (target as Callback2).invoke()
            Unit
        }
        14 -> {
            // The screen name is read twice; with no screen name, no device request is submitted.
            if (LiveChatUtil.getScreenName() != null) {
                val url = ApiEndpoints.baseUrl() + String.format("/visitor/v2/%1\$s/sdkdevice", LiveChatUtil.getScreenName())
                val visitorName = LiveChatUtil.getVisitorName()
                LiveChatUtil.submitTaskToExecutorServiceSafely(SdkDeviceTask(url, visitorName, target as InitListener, 15))
            }
            Unit
        }
        9 -> {
            // Returns the target itself without any cast or side effect.
            target
        }
        7 -> {
            val host = target as LifecycleHost
            host.lifecycle.addObserver(Recreator(host))
            Unit
        }
        2 -> {
            val pool = target as Pool
            val query = pool.key()
            (pool.interval as SupportDatabase).find(query)
        }
        6 -> (target as RouteDatabaseHolder).routeDao()
        16 -> ZohoSalesIQ.g(target as OnEventListener)
        3 -> (target as DatabaseOpener).open(":memory:")
        0 -> {
            (target as Runnable).run()
            Unit
        }
        18 -> {
            val continuation = target as WorkContinuationImpl
            val visited = HashSet<String>()
            visited.addAll(continuation.ids)
            val prerequisites = WorkContinuationImpl.collectPrerequisites(continuation)
            var hasCycles = false
            for (id in visited) {
                if (prerequisites.contains(id)) {
                    hasCycles = true
                    break
                }
            }
            // The ids are removed from the set only when no cycle was found; the set is not read
            // again after this point.
            if (!hasCycles) {
                visited.removeAll(continuation.ids)
            }
            if (hasCycles) {
                throw IllegalStateException("WorkContinuation has cycles ($continuation)")
            }
            val workManager = continuation.workManagerImpl
            val database = workManager.workDatabase
            val executor = workManager.workTaskExecutor
            // The step before enqueueing and the recursive enqueue share one transaction, so
            // either both are committed or neither is.
            database.beginTransaction()
            var needsScheduling = false
            try {
                com.bumptech.glide.d_2.f(database, executor, continuation)
                needsScheduling = EnqueueUtils.enqueueRecursively(continuation)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            // Schedulers run only when the enqueue reports new work, and only after the
            // transaction has ended, so they see the committed rows.
            if (needsScheduling) {
                Schedulers.schedule(executor, workManager.workDatabase, workManager.schedulers)
            }
            Unit
        }
        1 -> (target as Callable<*>).call()
        5 -> {
            (target as MutableValue).setValue(null)
            Unit
        }
        12 -> BottomSheetDialog((target as AnimatorHolder).settingsActivity as SettingsActivity, 2132017444)
        10 -> {
            val config = target as OpenConfig
            val helper: SQLiteOpenHelper
            // Only a named database with noBackup set is placed under noBackupFilesDir. An unnamed
            // config keeps a null name, and a named one without noBackup keeps its plain name.
            if (config.name != null && config.noBackup) {
                val noBackupFilesDir = config.context.noBackupFilesDir
                val absolutePath = File(noBackupFilesDir, config.name).absolutePath
                helper = SupportOpenHelper(config.context, absolutePath, TypedHolder(22), config.callback, config.checkSchema)
            } else {
                helper = SupportOpenHelper(config.context, config.name, TypedHolder(22), config.callback, config.checkSchema)
            }
            // The write-ahead logging flag is applied to the helper after it is built, whichever
            // branch created it.
            helper.setWriteAheadLoggingEnabled(config.walEnabled)
            helper
        }
        11 -> RouteDao_Impl(target as RouteDatabase_Impl)
        17 -> {
            (target as RouteAnimator).update()
            Unit
        }
        4 -> (target as ItemStore).size()
        13 -> BottomSheetDialog(target as ProfileActivity, 2132017444)
        19 -> {
            val workManager = target as WorkManagerImpl
            val context = workManager.context
            // Notifications are cleared only on API 34 and above; on older releases this step is
            // skipped.
            if (Build.VERSION.SDK_INT >= 34) {
                NotificationHelper.notificationManager(context).cancelAll()
            }
            val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
            val jobs = SystemJobUtils.getPendingJobs(context, jobScheduler)
            // A null or empty list of pending jobs leaves nothing to cancel, and the loop is
            // skipped.
            if (jobs != null && !jobs.isEmpty()) {
                for (jobInfo in jobs) {
                    SystemJobUtils.cancelJob(jobScheduler, jobInfo.id)
                }
            }
            val database = workManager.workDatabase
            val workSpecDao = database.workSpecDao()
            val db: SupportDatabase = workSpecDao.__db as WorkDatabase_Impl
            db.assertNotSuspendingTransaction()
            val statementPool: Pool = workSpecDao.pruneCompletedInBatchesStatement as MessagePool
            // The pooled statement is always released in the outer finally, even if the
            // transaction throws. Its transaction is closed first, in the inner finally.
            val statement = statementPool.acquire()
            try {
                db.beginTransaction()
                try {
                    statement.execute()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            } finally {
                statementPool.release(statement)
            }
            // Rescheduling runs after the cancellations and the prune, so the schedulers start
            // from the database state that remains.
            Schedulers.schedule(workManager.workTaskExecutor, database, workManager.schedulers)
            Unit
        }
        8 -> {
            val handler = target as RouteEditGestureHandler
            // A location is saved only when the handler reports changes; its points are stored
            // with the map's current line color.
            if (handler.hasChanges()) {
                val routePoints = handler.points.map { it.routePoint }
                val activity = handler.mainActivity
                AppPrefs.saveLocation(SavedLocation(routePoints, activity.mapManager.lineColor))
            }
            Unit
        }
        15 -> androidx.lifecycle.Q_2.h(target as androidx.lifecycle.d0_2)
        22 -> (target as Array<*>).iterator()
        else -> (target as List<*>).iterator()
    }
}
