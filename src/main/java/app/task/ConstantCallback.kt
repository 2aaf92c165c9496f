/*
 * Dispatches on a fixed id to one of many small callbacks, each casting its single argument to the
 * type that branch expects and returning a result or Unit. Branches read SQLite statements or
 * connections, update stored preferences, configure a map fill layer, report a routing error or
 * return constants. A wrong argument type for the chosen id fails with a ClassCastException at the
 * cast, and ids outside 0 to 22 fall through to Unit.
 */
package app.task

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.chat.ChatErrors
import app.chat.ChatFlags
import app.chat.launcher.LauncherManager
import app.prefs.AppPrefs
import app.lifecycle.ActivityTracker
import app.util.PrefsHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.FillLayer
import com.onesignal.ConversationsSync
import com.obtarix.routemap.model.SavedLocation
import com.obtarix.routemap.model.handleGraphHopperError
import com.obtarix.routemap.model.route.RoutePoint
import com.obtarix.routemap.ui.route.RouteEntity
import com.zoho.livechat.android.utils.LiveChatUtil

class ConstantCallback(val id: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (id) {
            // Steps the statement once and returns whether a row was produced.
            0 -> (p1 as SQLiteStatement).step()
            1 -> {
                p1 as SQLiteStatement
                // Collects column 0 of every row as an Int, with getLong truncated by toInt;
                // because the result is a set, repeated values collapse, so rows 3, 3, 7 give {3,
                // 7}.
                buildSet {
                    while (p1.step()) {
                        val _tmp: Int
                        _tmp = p1.getLong(0).toInt()
                        add(_tmp)
                    }
                }
            }
            // Formats a map entry as key=value, so the entry a to 1 becomes a=1; null keys or
            // values print as null.
            2 -> {
                p1 as Map.Entry<*, *>
                val k = p1.key
                val v = p1.value
                "$k=$v"
            }
            3 -> {
                PrefsHelper.saveBoolean(AppPrefs.sharedPref, "notification_prompt", p1 as Boolean)
                Unit
            }
            4 -> (p1 as Sequence<*>).iterator()
            5 -> p1
            6 -> p1 == null
            7 -> {
                p1 as SQLiteConnection
                val result: ArrayList<RouteEntity>
                val _stmt: SQLiteStatement = p1.prepare("SELECT `SavedLocation`.`text` AS `text`, `SavedLocation`.`savedLocation` AS `savedLocation`, `SavedLocation`.`id` AS `id` FROM SavedLocation")
                try {
                    result = arrayListOf<RouteEntity>()
                    while (_stmt.step()) {
                        val _item: RouteEntity
                        val _tmpText: String
                        _tmpText = _stmt.getText(0)
                        val _tmpSavedLocation: String
                        _tmpSavedLocation = _stmt.getText(1)
                        // Column 1 holds JSON that Gson decodes into a SavedLocation; the id is
                        // assigned after construction because it comes from column 2.
                        val _type = object : TypeToken<SavedLocation>() {}.type
                        val tmpSavedLocation: SavedLocation = Gson().fromJson(_tmpSavedLocation, _type)
                        _item = RouteEntity(_tmpText, tmpSavedLocation)
                        val _tmpId: Int
                        _tmpId = _stmt.getLong(2).toInt()
                        _item.id = _tmpId
                        result.add(_item)
                    }
                } finally {
                    // Closing in finally releases the statement even when a read or JSON parsing
                    // throws, in which case the partial list is discarded.
                    _stmt.close()
                }
                result
            }
            8 -> {
                if (!(p1 as Boolean)) AppPrefs.setWaterMark(false)
                Unit
            }
            9 -> {
                // Every code except 6301 removes the stored screen name, app id and channel, sets
                // embednotallowed, marks the tracker inactive and then updates the launcher; 6301
                // leaves all of that state untouched.
                if ((p1 as ChatErrors).code != 6301) {
                    val editor = ChatFlags.getPreferences().edit()
                    editor.remove("screenname")
                    editor.remove("app_id")
                    editor.remove("android_channel")
                    editor.putBoolean("embednotallowed", true)
                    editor.apply()
                    ActivityTracker.isActive = false
                    LauncherManager.update(false)
                }
                Unit
            }
            10 -> handleGraphHopperError(p1 as Exception)
            11 -> {
                LiveChatUtil.log("Conversations call completed")
                ConversationsSync.refresh()
                Unit
            }
            12 -> Unit
            13 -> (p1 as RoutePoint).model == null
            14 -> {
                // Sets the layer's source layer and a zero fill opacity, then applies a filter
                // that compares the feature id with a literal.
                val _dark = p1 as FillLayer
                _dark.sourceLayer("country_boundaries")
                _dark.fillOpacity(0.00)
                val e = Expression.ExpressionBuilder("!=")
                e.id()
                e.literal("")
                _dark.filter(e.build())
                Unit
            }
            // Ids 15 to 22 return fixed constants without reading the argument.
            15 -> null
            16 -> null
            17 -> null
            18 -> null
            19 -> false
            20 -> Unit
            21 -> Unit
            22 -> Unit
            else -> Unit
        }
    }
}
