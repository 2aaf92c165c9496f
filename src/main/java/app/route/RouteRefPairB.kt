package app.route

import kotlin.jvm.internal.B_2

/**
 * Holds the owning handler together with an optional reference.
 */
class RouteRefPairB(
    val owner: RouteEditGestureHandler,
    val ref: B_2?,
)
