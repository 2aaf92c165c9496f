/*
 * Runs one of four deferred actions, chosen by an integer kind that each constructor fixes, and
 * exposes them through a no-argument function so the action can be handed around as a plain
 * lambda. Each constructor stores its three extra arguments in untyped fields, and invoke casts
 * them back according to kind. Kinds 0 and 2 set a Boolean state to true and launch LoginCheck or
 * UserLoader in a coroutine scope. Kind 1 reads a GPX file from a content Uri twice, first to
 * check its structure and then to collect track points, and reports problems through the view
 * model's progress and status data. Kind 3 moves WorkManager work into the foreground and sends a
 * notify intent to SystemForegroundService.
 */
package actions

import androidx.compose.runtime.MutableState
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.work.ForegroundInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.foreground.SystemForegroundService
import androidx.work.impl.model.generationalId

import com.mapbox.geojson.Point
import com.obtarix.routemap.ui.main.MainViewModel

import app.ui.listeners.GPXValidationResult
import app.route.RouteEditGestureHandler
import app.prefs.AnalyticsManager
import app.ui.UserLoader

import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Only the constructor that ran ties kind to the runtime types in the argument slots, so a new
 * action needs both a new kind value in its own constructor and a matching branch in invoke, or
 * the casts there fail.
 */
class BackgroundJob : () -> Any? {
    // Selects which of the four actions invoke() performs
    val kind: Int
    /**
     * Kinds 0 and 2 pass this context on, kind 1 uses its contentResolver to open the Uri, and
     * kind 3 uses it to build the service intent and start it.
     */
    val context: Context
    /**
     * firstArg holds the coroutine scope for kinds 0 and 2, the file Uri for kind 1 and the
     * WorkManagerImpl for kind 3. secondArg holds the state, view model or work id, and thirdArg
     * holds the callback, gesture handler or ForegroundInfo, in the same order.
     */
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?

    constructor(
        scope: CoroutineScope,
        state: MutableState<Boolean>,
        context: Context,
        callback: AnalyticsManager
    ) {
        this.kind = 0
        this.context = context
        this.firstArg = scope
        this.secondArg = state
        this.thirdArg = callback
    }

    constructor(
        context: Context,
        fileUri: Uri,
        viewModel: MainViewModel,
        callback: RouteEditGestureHandler
    ) {
        this.kind = 1
        this.context = context
        this.firstArg = fileUri
        this.secondArg = viewModel
        this.thirdArg = callback
    }

    /**
     * The first three parameter types match the kind 0 constructor but come in a different order,
     * and the callback is a Function1, which lets the two overloads resolve. The fields are filled
     * in the same slots as kind 0, so invoke casts both kinds the same way.
     */
    constructor(
        state: MutableState<Boolean>,
        scope: CoroutineScope,
        context: Context,
        callback: Function1<*, *>
    ) {
        this.kind = 2
        this.context = context
        this.firstArg = scope
        this.secondArg = state
        this.thirdArg = callback
    }

    /**
     * eventName carries the ForegroundInfo that kind 3 forwards to the processor and copies into
     * the intent.
     */
    constructor(
        workManagerImpl: WorkManagerImpl,
        workSpecId: UUID,
        eventName: ForegroundInfo,
        context: Context
    ) {
        this.kind = 3
        this.context = context
        this.firstArg = workManagerImpl
        this.secondArg = workSpecId
        this.thirdArg = eventName
    }

    /**
     * Returns Unit for kinds 0 to 2 and null for kind 3. Any kind other than 0, 1 or 2 takes the
     * else branch, although the constructors only ever set 0 to 3.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The state is set synchronously before launch, so it already reads true when
                // invoke returns, whatever the coroutine does later.
                val state = secondArg as MutableState<Boolean>
                state.value = true
                (firstArg as CoroutineScope).launch { LoginCheck(context, thirdArg as AnalyticsManager, state).run() }
                return Unit
            }
            1 -> {
                val appContext = context
                val contentResolver = appContext.contentResolver
                val fileUri = firstArg as Uri
                // openInputStream can return null or throw FileNotFoundException or
                // SecurityException. All three outcomes become null, so a single branch reports
                // the failure. Other exceptions propagate out of invoke.
                val inputStream = try {
                    contentResolver.openInputStream(fileUri)
                } catch (exception: FileNotFoundException) {
                    null
                } catch (exception: SecurityException) {
                    null
                }
                val viewModel = secondArg as MainViewModel

                if (inputStream == null) {
                    viewModel.progressData.postValue("Failed to open GPX file")
                    viewModel.statusData.postValue("Failed to open GPX file")
                } else {
                    // First pass: only records which GPX elements and attributes appear, and
                    // yields a GPXValidationResult without keeping any coordinates.
                    val validationResult = run {
                        try {
                            var foundGpxRoot = false
                            var foundGpxVersion = false
                            var foundCreatorAttribute = false
                            var foundTrkTag = false
                            var foundTrksegTag = false
                            var foundTrkptTag = false
                            // Once set, this flag is never cleared, so the end-tag check below
                            // matches only a closing gpx tag that arrives before any opening gpx
                            // tag.
                            var insideGpxRoot = false

                            val parser = XmlPullParserFactory.newInstance().newPullParser()
                            parser.setInput(inputStream, null)

                            var eventType = parser.eventType

                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                when (eventType) {
                                    XmlPullParser.START_TAG -> {
                                        when (parser.name) {
                                            "gpx" -> {
                                                foundGpxRoot = true
                                                insideGpxRoot = true
                                                // The version and creator flags are overwritten by
                                                // every gpx start tag, so they reflect the last gpx
                                                // element seen.
                                                foundGpxVersion = parser.getAttributeValue(null, "version") != null
                                                foundCreatorAttribute = parser.getAttributeValue(null, "creator") != null
                                            }
                                            "trk" -> foundTrkTag = true
                                            "trkseg" -> foundTrksegTag = true
                                            "trkpt" -> {
                                                val lat = parser.getAttributeValue(null, "lat")
                                                val lon = parser.getAttributeValue(null, "lon")
                                                // A trkpt counts here only when both lat and lon
                                                // attributes exist. Their values are not checked as
                                                // numbers until the second pass.
                                                if (lat != null && lon != null) foundTrkptTag = true
                                            }
                                        }
                                    }
                                    XmlPullParser.END_TAG -> {
                                        if (parser.name == "gpx" && !insideGpxRoot) {
                                            return@run GPXValidationResult(
                                                false,
                                                "Found closing GPX tag without opening tag - malformed XML structure",
                                                "Found closing GPX tag without opening tag - malformed XML structure"
                                            )
                                        }
                                    }
                                }
                                // next() throws on malformed XML, and the catch below turns that
                                // exception into a failed result.
                                eventType = parser.next()
                            }

                            when {
                                // Only the first missing item is reported, in the order below. For
                                // example, a file whose gpx tag has no version and which also has
                                // no trk reports only the version message.
                                !foundGpxRoot -> GPXValidationResult(
                                    false,
                                    "Invalid file: Missing GPX structure. Please upload a valid GPX file.",
                                    "Missing GPX root tag"
                                )
                                !foundGpxVersion -> GPXValidationResult(
                                    false,
                                    "GPX file is missing version info. Please ensure your file includes a GPX version attribute",
                                    "Missing version attribute in GPX tag"
                                )
                                !foundCreatorAttribute -> GPXValidationResult(
                                    false,
                                    "GPX file is missing creator information. Please ensure the file includes the creator attribute",
                                    "Missing creator attribute in GPX tag"
                                )
                                !foundTrkTag -> GPXValidationResult(
                                    false,
                                    "No track data found in GPX file. Please include at least one track entry.",
                                    "Missing track (trk) tag"
                                )
                                !foundTrksegTag -> GPXValidationResult(
                                    false,
                                    "GPX file has no track segments. Ensure each track includes a segment",
                                    "Missing track segment (trkseg) tag"
                                )
                                !foundTrkptTag -> GPXValidationResult(
                                    false,
                                    "No valid track points found. Track points must include latitude and longitude values.",
                                    "Missing track point (trkpt) tag with lat/lon attributes"
                                )
                                else -> GPXValidationResult(true, "Valid GPX file", "Valid GPX file")
                            }
                        } catch (exception: Exception) {
                            // A parser message that contains both "read end tag" and "with no tags
                            // open", matched case-insensitively, is reported as a missing opening
                            // gpx tag. Any other exception becomes a generic message that includes
                            // the exception text.
                            val message = exception.message
                            val isMissingOpenGpxTag =
                                message != null &&
                                    message.contains("read end tag", ignoreCase = true) &&
                                    exception.message?.contains("with no tags open", ignoreCase = true) == true

                            if (isMissingOpenGpxTag) {
                                GPXValidationResult(
                                    false,
                                    "Import failed - The GPX file is incorrectly formatted. It appears to be missing the opening <gpx> tag.",
                                    "Missing opening gpx tag"
                                )
                            } else {
                                val errorMessage = "Error parsing GPX file: ${exception.message}"
                                GPXValidationResult(false, errorMessage, errorMessage)
                            }
                        }
                    }

                    // The validation block catches Exception itself, so this close runs after
                    // every parse outcome except an Error.
                    inputStream.close()

                    val statusData = viewModel.statusData
                    val progressData = viewModel.progressData

                    // On failure, errorMessage goes to the log and to progressData, while
                    // shortMessage goes to statusData.
                    if (!validationResult.isValid) {
                        Log.e("GPX", validationResult.errorMessage.toString())
                        progressData.postValue(validationResult.errorMessage.toString())
                        statusData.postValue(validationResult.shortMessage)
                    } else {
                        // Second pass: the first stream was consumed and closed, so the Uri is
                        // opened again to read coordinates.
                        val routePoints: ArrayList<Point>? = run {
                            val inputStream = appContext.contentResolver.openInputStream(fileUri)

                            if (inputStream == null) {
                                progressData.postValue("Failed to read GPX file")
                                statusData.postValue("Failed to read GPX file")
                                null
                            } else {
                                val points = arrayListOf<Point>()

                                try {
                                    val factory = XmlPullParserFactory.newInstance()
                                    val parser = factory.newPullParser()
                                    parser.setInput(inputStream, null)

                                    var eventType = parser.eventType
                                    while (eventType != XmlPullParser.END_DOCUMENT) {
                                        if (eventType == XmlPullParser.START_TAG && parser.name == "trkpt") {
                                            val latitude = parser
                                                .getAttributeValue(null, "lat")
                                                .toDoubleOrNull()

                                            val longitude = parser
                                                .getAttributeValue(null, "lon")
                                                .toDoubleOrNull()

                                            if (latitude != null && longitude != null) {
                                                // fromLngLat takes longitude first. For example,
                                                // lat="47.5" and lon="8.2" produce
                                                // Point.fromLngLat(8.2, 47.5).
                                                points.add(Point.fromLngLat(longitude, latitude))
                                            }
                                        }
                                        eventType = parser.next()
                                    }
                                } catch (exception: Exception) {
                                    // A parse error partway through the file stops the loop but
                                    // keeps the points collected so far, and these are still
                                    // returned below.
                                    exception.printStackTrace()
                                }

                                inputStream.close()
                                points
                            }
                        }

                        // null means the reopen returned no stream, and the failure messages were
                        // already posted inside the block.
                        if (routePoints != null) {
                            // A list can be empty even after validation passed, for example when
                            // every trkpt has a non-numeric lat such as "abc".
                            if (routePoints.isEmpty()) {
                                progressData.postValue("No valid track points found in GPX file")
                                statusData.postValue("No valid track points found")
                            } else {
                                viewModel.buildRouteActions(routePoints, thirdArg as RouteEditGestureHandler)
                            }
                        }
                    }
                }
                return Unit
            }
            2 -> {
                val state = secondArg as MutableState<Boolean>
                // Mirrors kind 0: the state is set true before UserLoader runs as the coroutine
                // block with the same state and the user callback.
                state.value = true
                (firstArg as CoroutineScope).launch(
                    block = UserLoader(context, state, thirdArg as (com.obtarix.routemap.model.User?) -> Unit)
                )
                return Unit
            }
            else -> {
                val workManagerImpl = firstArg as WorkManagerImpl
                val workSpecId = secondArg as UUID
                val event = thirdArg as ForegroundInfo
                val appContext = context
                val workSpecIdText = workSpecId.toString()
                val workSpec = workManagerImpl.workDatabase.workSpecDao().getWorkSpec(workSpecIdText)

                // A missing or finished work spec is rejected before anything is started, so a
                // late foreground request cannot revive completed work.
                if (workSpec == null || workSpec.state.isFinished) {
                    throw IllegalStateException(
                        "Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result."
                    )
                }

                // The processor moves the running worker to its foreground map, takes the wake
                // lock once and starts the foreground service, all under its own lock.
                workManagerImpl.processor.startForeground(workSpecIdText, event)

                // The generational id supplies both the work spec id and the generation, and both
                // are sent so the service can tell which run of the work the notification belongs
                // to.
                val generationalId = workSpec.generationalId()
                val intent = Intent(appContext, SystemForegroundService::class.java)
                // The service is started with ACTION_NOTIFY, and these extras carry the
                // notification id, the foreground service type and the notification itself for
                // this work generation.
                intent.action = "ACTION_NOTIFY"
                intent.putExtra("KEY_NOTIFICATION_ID", event.notificationId)
                intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", event.foregroundServiceType)
                intent.putExtra("KEY_NOTIFICATION", event.notification)
                intent.putExtra("KEY_WORKSPEC_ID", generationalId.workSpecId)
                intent.putExtra("KEY_GENERATION", generationalId.generation)
                appContext.startService(intent)
                return null
            }
        }
    }
}
