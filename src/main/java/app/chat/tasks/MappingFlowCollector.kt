/*
 * A FlowCollector that transforms each value according to the kind fixed at construction and emits
 * the result to downstream. Kind 0 turns message lists into image items, kind 1 turns a location
 * into a map Point, kind 2 forwards only the bearing, and any other kind turns category entities
 * into ArticleCategory values. Each value is cast to the type its kind expects, so a mismatched
 * value throws ClassCastException.
 */
package app.chat.tasks

import android.graphics.drawable.Drawable
import app.knowledgebase.ArticleCategory
import app.media.ImageItem
import app.util.orZero
import com.mapbox.common.location.Location
import com.mapbox.geojson.Point
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleCategoryEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import livechat.init.InitHelper
import livechat.text.EmojiUtils

internal class MappingFlowCollector(private val downstream: FlowCollector<Any?>, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> downstream.emit(@Suppress("UNCHECKED_CAST") (value as List<Message>).map { message ->
                val localImageFile = (message.extras?.localFilePath)?.let { File(it) }
                if (localImageFile != null && message.attachment != null && localImageFile.length() >= message.attachment?.size!!) {
                    Drawable.createFromPath(localImageFile.absolutePath)
                }
                ImageItem().apply {
                    id = message.id
                    fileName = message.attachment?.fileName
                    // A sender containing "$" gets a fixed application string, and that falls back
                    // to the emoji-converted display name when no application is resolved.
                    displayName = if (message.sender?.contains("$", false) == true)
                        InitHelper.resolveApplication()?.getString(2131952169) ?: EmojiUtils.getInstance().convert(message.displayName)
                    else
                        EmojiUtils.getInstance().convert(message.displayName)
                    // For example, serverTime 0 falls back to clientTime.
                    time = if(message.serverTime > 0) message.serverTime else message.clientTime
                    size = if(message.attachment != null) message.attachment?.size!! else 0L
                    file = localImageFile
                }
            }.filter {
                // Keeps only items with a nonzero attachment size (no attachment gives 0) whose
                // local file length, passed through orZero, is positive.
                it.size != 0L && (it.file?.length()).orZero() > 0L
            })
            // Longitude comes before latitude, and altitude is added as a third coordinate only
            // when present.
            1 -> downstream.emit(if ((value as Location).altitude != null) {
                Point.fromLngLat(value.longitude, value.latitude, value.altitude!!) ?: Point.fromLngLat(value.longitude, value.latitude)
            } else {
                Point.fromLngLat(value.longitude, value.latitude)
            })
            // A null bearing emits nothing, so downstream may see fewer values than upstream
            // sends.
            2 -> (value as Location).bearing?.let { downstream.emit(it) }
            else -> downstream.emit(@Suppress("UNCHECKED_CAST") (value as List<ArticleCategoryEntity>).map { n ->
                ArticleCategory(
                    n.id,
                    n.articlesCount,
                    n.childrenCount,
                    n.name
                )
            })
        }
    }
}
