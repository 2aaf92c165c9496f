/*
 * Bundles many small app callbacks into one no-argument callable: invoke switches on kind and
 * casts first and second to whatever that branch needs. Callers must pair each kind with the
 * matching argument types, or a ClassCastException follows. Branches update Compose states, start
 * activities, launch lifecycle coroutines, record route edits, import GPX files, resolve map links
 * into Points and draw animation frames.
 */
package actions

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import checks.ReflectionHelper
import com.mapbox.geojson.Point
import com.obtarix.routemap.R
import com.obtarix.routemap.model.route.RoutePoint
import com.obtarix.routemap.ui.intro.IntroActivity
import com.obtarix.routemap.ui.main.MainActivity
import com.obtarix.routemap.ui.settings.SettingsActivity
import com.obtarix.routemap.ui.video.VideoActivity
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import app.prefs.PremiumRefresher
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.launch
import app.ui.listeners.ImportRouteUriDirectTask
import app.ui.listeners.ImportRouteUriTask
import app.ui.listeners.MainDelayedTask
import progress.ProgressEvent
import render.RouteAnimFrame
import app.promo.LoginSuccessCoroutine
import timber.log.Timber

/**
 * A lambda function that handles a 'Message' object.
 */
internal class MessageHandler(
  private val kind: Int,
  private val first: Any?,
  private val second: Any?
) : () -> Any? {

  /**
   * The return type is Any? because the branches differ: kind 3 yields the launched Job, kind 4
   * may yield null or a Boolean, kind 8 a Point list or null, and kind 10 a MatchResult or null.
   */
  override fun invoke(): Any? {
    return when (kind) {
      // Kind 0 is the login success path used by LoginCheck: first is the AnalyticsManager and
      // second the Context.
      0 -> {
        val analyticsManager = first as AnalyticsManager
        val context = second as Context

        // 1. Set free user status
        AppPrefs.setUserFromFreeCountry()

        // 2. Log event
        analyticsManager.logEvent("lifetime_login_success")

        // 3. Refresh status and open dashboard
        PremiumRefresher.refreshPremiumStatus(context, null)
        context.startActivity(Intent(context, MainActivity::class.java))
        Unit
      }

      1 -> {
        val value = first as String
        val state = second as MutableState<String>
        state.value = value
        Unit
      }

      // The loading flag is set before the coroutine starts, so it is already true when
      // IntroLoadUserCoroutine receives the same state.
      2 -> {
        val activity = first as IntroActivity
        val state = second as MutableState<Boolean>
        state.value = true // Start loading
        activity.lifecycleScope.launch {
          IntroLoadUserCoroutine(activity, state).run()
        }
        Unit
      }

      3 -> {
        val activity = first as MainActivity
        val uri = second as Uri
        activity.lifecycleScope.launch {
          ImportRouteUriDirectTask(
            activity,
            uri
          ).run()
        }
      }

      4 -> {
        // A null point ends the branch with null and records nothing.
        val oldPoint = first as RoutePoint? ?: return null
        val activity = second as MainActivity
        val mapManager =
          activity.mapManager
        // Looks up the current list element equal to the old point; with no match the branch
        // returns null and no history entry is added.
        val newPoint =
          mapManager.getRoutePoints().find { it == oldPoint } ?: return null

        val change =
          InsertPointAction(
            activity.mapManager,
            oldPoint,
            newPoint
            )
        activity.routeHistory.addAction(
          change,
          true
          )

        // Until the hold step is done, the double-tap step follows it
        val sharedPref =
          AppPrefs.sharedPref
        val hasShown =
          sharedPref.getBoolean("hold_tutorial", false)
        if (!hasShown) {
          val tutorials =
            activity.tutorials
          tutorials.secondStep.hide()
          // Swaps tutorial step two for step three, then schedules MainDelayedTask with step 3
          // half a second later on the main looper.
          tutorials.thirdStep.show()
          val handler =
            Handler(activity.mainLooper)
          handler.postDelayed(
            MainDelayedTask(
              activity,
              3
              ),
            500
            )
        } else {
          Unit
        }
      }

      5 -> {
        val result = first as ActivityResult

        // A picker result without a data URI ends the branch before any permission or import work.
        val uri = result.data?.data ?: return Unit
        val activity = second as MainActivity
        // Keeps read access to the picked document past this result, so it can still be opened
        // after the activity or process restarts.
        activity.contentResolver.takePersistableUriPermission(
          uri,
          Intent.FLAG_GRANT_READ_URI_PERMISSION
          )

        activity.mainViewModel
        // fileName stays empty when the query returns no cursor, the display-name column is
        // missing or there are no rows; an empty name then fails the extension check below.
        var fileName = ""
        activity.applicationContext.contentResolver.query(
          uri,
          null,
          null,
          null,
          null
          )?.use { cursor ->
          val nameIndex = cursor.getColumnIndex("_display_name")
          if (nameIndex != -1 && cursor.moveToFirst()) {
            fileName = cursor.getString(nameIndex)
          }
        }

        val props =
          mutableMapOf<String, String>()
        props["file_name"] = fileName

        // The check looks only at the name and ignores case, so 'Trip.GPX' is imported while
        // 'trip.kml' goes to the error path.
        if (fileName.endsWith(".gpx", ignoreCase = true)) {
          Timber.tag("GPXFilePicker")
          Timber.d(uri.toString())
          activity.analyticsManager.logEvent("gpx_imported", props)
          activity.lifecycleScope.launch {
            ImportRouteUriTask(activity, uri).run()
          }
        } else {
          val errorText = activity.getString( R.string.please_choose_a_valid_gpx_file)
          activity.showToast(errorText)
         activity.analyticsManager.logEvent(
            "gpx_failed",
            props.apply {
            // activity.errorText is added only when it is non-null, alongside the file name
            // already in props.
            activity.errorText?.let { this["short_error_message"] = it }
          }
         )
        }
        Unit
      }

      6 -> {
        val info = second as com.google.android.play.core.appupdate.AppUpdateInfo
        val activity = first as MainActivity
        activity.startUpdateFlow(info, com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE)
        Unit
      }

      7 -> {
        val intent = second as Intent
        val activity = first as MainActivity
        activity.notificationLauncher.launch(intent)
        Unit
      }

      8 -> {
        val url = second as String

        // 1. Try to resolve the short link locally to get the actual URL
        val linkRegex = Regex("https://\\S+")
        // Only the first https link in the text is used; text without one is parsed as it stands.
        val match = linkRegex.find(url)?.value
        val finalUrl =
          (if (match != null) {
            var connection: HttpURLConnection? = null
            try {
              val realUrl = URL(match)
              connection =
                realUrl.openConnection() as HttpURLConnection
              // Redirects are not followed, so the short link's Location header holds the expanded
              // URL; a missing header or any exception leaves finalUrl as the original text.
              connection.instanceFollowRedirects = false
              connection.connect()
              val loc =
                connection.getHeaderField("Location")
              loc
            } catch (_: Exception) {
              null
            } finally {
              connection?.disconnect()
            }
          } else {
            null
          }) ?: url

        // 2. Extract coordinates
        // a) Remove the map center marker (@lat,lng...)
        val cleanUrl = finalUrl.replace(Regex("@-?\\d{1,3}\\.\\d{7},-?\\d{1,3}\\.\\d{7}[^/]*"), "")

        // b) Extract coordinate pairs from the data section (!<n>d...!<n>d...)
        val regex = Regex("!\\d+d([\\d.\\-]+)!\\d+d([\\d.\\-]+)")
        // For '!3d48.5!4d11.25' groupValues is ['!3d48.5!4d11.25', '48.5', '11.25'], and the map
        // below passes 48.5 as longitude and 11.25 as latitude.
        val matches = regex.findAll(cleanUrl).toList()

        val coordinates =
          if (matches.size >= 2) {
            matches.map {
              it.groupValues
            }
          } else {
            // c) Fallback: Find any decimal-like numbers if Data section fails
            val matchesDecimal =
              Regex("(-?\\d{1,3}\\.\\d{1,7})")
                .findAll(cleanUrl)
                .toList()
            // Numbers are paired in order and the second of each pair becomes longitude: '10.5 ...
            // 20.25 ... 30.1' gives one entry with longitude 20.25 and latitude 10.5, and the
            // unpaired 30.1 is dropped.
            matchesDecimal.chunked(2).mapNotNull { pair ->
              if (pair.size == 2) {
                listOf(
                  "",
                  pair[1].value,
                  pair[0].value
                  ) // [all, lng, lat]
                } else {
                  null
                }
            }
          }

          coordinates
          .takeIf {
            // Fewer than two coordinate entries make the branch return null rather than a
            // one-point list.
            it.size >= 2
            }?.map {
            Point.fromLngLat(
              it[1].toDouble(),
              it[2].toDouble()
              )
            }
      }

      9 -> {
        val onProgress =
          first as (ProgressEvent) -> Unit
        val event = second as ProgressEvent
        onProgress.invoke(event)
        Unit
      }

      10 -> {
        val regex = first as Regex
        val href = second as String
        regex.find(
          input = href
          )
      }

      11 -> {
        val activity = first as SettingsActivity
        val loginState = second as MutableState<Boolean>
        // As in kind 2, loading is set true before LoginSuccessCoroutine gets the state.
        loginState.value = true // Start loading
        activity.lifecycleScope.launch {
          LoginSuccessCoroutine(activity, loginState).run()
        }
        Unit
      }

      12 -> {
        val pair = second as Pair<*, *>
        val activity = first as VideoActivity
        activity.handleResult(pair)
        Unit
      }

      13 -> {
          val captureFirstFrameOnly = first as MutableState<Boolean>
          val capturing = second as MutableState<Boolean>
          captureFirstFrameOnly.value = true
          capturing.value = false
          Unit
      }

      14 -> {
          val anim = first as RouteAnimFrame
          val bmp = second as Bitmap

          val surface = anim.surface

          // The bitmap is drawn at the canvas origin with no scaling, and the frame is posted
          // before onFrameDrawn is called.
          val canvas = surface.lockCanvas(null)
          canvas.drawBitmap(bmp, 0f, 0f, null)
          surface.unlockCanvasAndPost(canvas)
          anim.onFrameDrawn()
          Unit
      }

      else -> {
        // Every kind not listed above lands here: first is a Boolean callback and second the
        // string passed to ReflectionHelper's check.
        val callback = first as (Boolean) -> Unit
        val check = ReflectionHelper.getInstance().check(
          second as String
          )
        callback.invoke(check)
        Unit
      }
    }
  }
}
