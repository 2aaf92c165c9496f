/*
 * One callback object does two unrelated jobs chosen by kind: with kind 2 its argument is a route
 * answer, with any other kind it is a dynamic-link builder whose link is set.
 */
package chat.messages

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.mapbox.geojson.Point
import com.obtarix.routemap.model.RealRouteError
import com.obtarix.routemap.model.RouteResponse

/**
 * Fills a dynamic-link builder. Kind 4 (the invite share) links to [value], the app's web page.
 * Kind 2 reads a GraphHopper answer (fetchRemoteRoute): the path's points go to [owner], a
 * missing path counts as no route and goes to [value], the error callback.
 */
class DynamicLinkBuilderAction(val kind: Int, val value: Any?, val owner: Any?) : (Any?) -> Unit {
    override fun invoke(builder: Any?) {
        if (kind == 2) {
            // Pairs are [lng, lat], so it[0] goes in as longitude; a missing path list, path or
            // point list yields null.
            val points = (builder as RouteResponse).paths?.firstOrNull()?.points?.coordinates
                ?.map { Point.fromLngLat(it[0], it[1]) }
            // Zero or one point counts as no route, the same as a null list.
            if (points == null || points.size < 2) (value as (Any?) -> Any?)(RealRouteError.NO_ROUTE_FOUND)
            else (owner as (Any?) -> Any?)(points)
            return
        }
        (builder as DynamicLink.Builder).setLink(value as Uri)
    }
}
