package app.route

import kotlin.jvm.internal.B_2

/**
 * Holds the owning handler together with an optional reference.
 */
class RouteRefPairA(
    val owner: RouteEditGestureHandler,
    val ref: B_2?,
)
