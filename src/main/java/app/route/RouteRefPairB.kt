package app.route

import app.map.PointMarker
import kotlin.jvm.internal.Ref

/**
 * Holds the owning handler together with an optional reference.
 */
class RouteRefPairB(
    val owner: RouteEditGestureHandler,
    val ref: Ref.ObjectRef<PointMarker?>?,
)
