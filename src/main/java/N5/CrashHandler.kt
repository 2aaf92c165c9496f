/*
 * Holds many unrelated callbacks in one class, and the constructor's kind value picks what each
 * shared method does. A TokenResponse becomes a Token in one continuation, and a second
 * continuation turns the finished Token task into a TokenResult. The consent callback either
 * uploads stored error reports or starts the monitor once and schedules it. The remaining methods
 * pick extractors, load extractor constructors, build components, update presenter registries or
 * log failures.
 */
package N5

import core.ReportFileFilter
import core.Environment
import core.FeatureCallback

import extractor.Extractor
import extractor.ExtractorsFactory

import container.ContainerExtractor
import stream.StreamExtractor
import fallback.FallbackExtractor

import loader.ConstructorLoader

import components.ComponentFactory

import concurrency.SharedExecutor

import presenter.Presenter
import presenter.PresenterRegistry
import presenter.RegistryAction

import events.Event
import events.EventListener

import token.Token
import token.TokenResponse
import token.TokenResult

import report.ErrorReport

import comparison.SortComparator

import monitor.Monitor
import monitor.MonitorScheduler

import safety.CrashShield

import android.util.Log

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.None
import com.mapbox.common.geofencing.GeofencingError
import com.mapbox.common.geofencing.GeofencingUtilsUserConsentResponseCallback
import com.mapbox.maps.MapboxLogger

import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.json.JSONArray

import sorting.ListSorter

import sdk.SdkConfig
import sdk.SdkContext

import storage.ReportStore

// Shared callback implementation; kind selects the behaviour of each method.
class CrashHandler(@JvmField val kind: Int) : FeatureCallback, ConstructorLoader, SuccessContinuation<Any?, Any?>, GeofencingUtilsUserConsentResponseCallback, ExtractorsFactory, Continuation<Any?, Any?>, ComponentFactory, EventListener, OnFailureListener, RegistryAction {
  /**
   * For every kind, the incoming value must be a TokenResponse, or the cast throws
   * ClassCastException. The result is an already-completed task, so the next continuation runs
   * without waiting.
   */
  override fun then(result: Any?): Task<Any?> {
    val response = result as TokenResponse
    return when (kind) {
      5 -> Tasks.forResult(Token.fromResponse(response))
      else -> Tasks.forResult(Token.fromResponse(response))
    }
  }

  /**
   * The value returned is itself a completed Task, even though the declared type is Any?. On
   * failure, the task's exception must be non-null because of the !!. Its message and cause are
   * wrapped in a FirebaseException, which is paired with a fixed token string.
   */
  override fun then(task: Task<Any?>): Any? {
    if (task.isSuccessful) {
      val backendResponse = task.result as Token
      return Tasks.forResult(TokenResult.fromToken(backendResponse))
    }
    val exception = FirebaseException(task.exception!!.message, task.exception)
    return Tasks.forResult(TokenResult("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", exception))
  }

  /**
   * Kind 28 removes the presenter from the registry, and every other kind adds it.
   */
  override fun registerComponent(registry: PresenterRegistry, presenter: Presenter) {
    when (kind) {
      28 -> registry.unregister(presenter)
      else -> registry.register(presenter)
    }
  }

  /**
   * Always returns a one-element array: kind 7 gives a container extractor, 16 a stream extractor,
   * and any other kind the fallback.
   */
  override fun createExtractors(): Array<Extractor> = when (kind) {
    7 -> arrayOf<Extractor>(ContainerExtractor())
    16 -> arrayOf<Extractor>(StreamExtractor())
    else -> arrayOf<Extractor>(FallbackExtractor())
  }

  /**
   * The decoder classes are looked up by name only at runtime, and reflection failures propagate
   * as the declared exceptions.
   */
  @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
  fun getExtractorConstructor(): Constructor<*>? = when (kind) {
    // The static isAvailable method is invoked with a null receiver. Only a Boolean TRUE result
    // yields the constructor taking an int; any other answer gives null.
    2 -> if (java.lang.Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null))) {
      Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor::class.java).getConstructor(Int::class.javaPrimitiveType)
    } else {
      null
    }

    else -> Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor::class.java).getConstructor()
  }

  override fun onConsentChanged(enabled: Boolean) {
    when (kind) {
      // Kind 0 acts only when consent is granted, the SDK is enabled and the environment is not
      // restricted. In every other case it returns without doing anything.
      0 -> if (enabled) {
        val sdkContext = SdkContext.INSTANCE
        if (SdkConfig.isEnabled()) {
          val list = ArrayList<ErrorReport>()
          if (!Environment.isRestricted()) {
            val reportDir = ReportStore.getReportDir()
            // A missing directory gives an empty array, so an empty batch is still sent.
            val files = if (reportDir == null) arrayOf<File>() else reportDir.listFiles(ReportFileFilter(4))
            for (file in files) {
              val report = ErrorReport()
              val name = file.getName()
              report.fileName = name
              val reportJson = ReportStore.readReport(name)
              if (reportJson != null) {
                report.timestamp = reportJson.optLong("timestamp", 0L)
                report.errorMessage = reportJson.optString("error_message", null)
              }
              // Only reports with both an error message and a timestamp are kept.
              if (report.errorMessage != null && report.timestamp != null) {
                list.add(report)
              }
            }
            // The list is sorted before truncation, so the comparator decides which reports
            // survive the cap.
            ListSorter.sortWith(list, SortComparator(14))
            val array = JSONArray()
            for (i in list.indices) {
              // Caps the upload at the first 1000 sorted reports: 1500 valid files send 1000
              // entries.
              if (i >= 1000) {
                break
              }
              array.put(list[i])
            }
            // The callback receives the full list, including any reports beyond the cap.
            ReportStore.sendReports("error_reports", array, ErrorReportCallback(list, 1))
            return
          }
          return
        }
        return
      }
      else -> if (enabled) {
        val startedFlag = Monitor.started
        // The class lock together with getAndSet(true) lets only the first call start the monitor,
        // and later calls find the flag already true.
        synchronized(Monitor::class.java) {
          if (!CrashShield.isDisabled(Monitor::class.java)) {
            try {
              if (!Monitor.started.getAndSet(true)) {
                val sdkContext = SdkContext.INSTANCE
                if (SdkConfig.isEnabled()) {
                  // Only Monitor.start depends on SdkConfig; the scheduling below runs either way.
                  Monitor.start()
                }
                val mode = MonitorScheduler.mode
                if (!CrashShield.isDisabled(MonitorScheduler::class.java)) {
                  try {
                    // The first run happens immediately, followed by a 500 ms delay after each run
                    // ends.
                    MonitorScheduler.executor.scheduleWithFixedDelay(MonitorScheduler.task, 0L, 500L, TimeUnit.MILLISECONDS)
                  } catch (scheduleError: Throwable) {
                    CrashShield.handleThrowable(MonitorScheduler::class.java, scheduleError)
                  }
                }
              }
            } catch (error: Throwable) {
              // The flag stays true after a failure, so startup is not retried.
              CrashShield.handleThrowable(Monitor::class.java, error)
            }
          }
        }
        return
      }
    }
  }

  override fun onEvent(event: Event) {
  }

  override fun onFailure(exception: Exception) {
    // The failure is only logged and not rethrown.
    Log.e("FirebaseCrashlytics", "Error fetching settings.", exception)
  }

  /**
   * Kinds 10 and 11 delegate to FirebaseSessionsRegistrar, kinds 22 to 24 read ExecutorsRegistrar
   * fields, and any other kind returns SharedExecutor.INSTANCE.
   */
  override fun createComponent(container: com.google.crypto.tink.internal.r_2): Any? = when (kind) {
    10 -> FirebaseSessionsRegistrar.b(container)
    11 -> FirebaseSessionsRegistrar.a(container)
    22 -> ExecutorsRegistrar.a.get()
    23 -> ExecutorsRegistrar.c.get()
    24 -> ExecutorsRegistrar.b.get()
    else -> {
      val executorLazy = ExecutorsRegistrar.a
      SharedExecutor.INSTANCE
    }
  }

  override fun run(result: Expected<GeofencingError, None>) {
    val error = result.error
    // A warning naming the error type is logged only when the result carries an error; success is
    // silent.
    if (error != null) {
      MapboxLogger.logW("GeofencingConsent", "Unable to set user consent: " + error.type)
    }
  }
}
