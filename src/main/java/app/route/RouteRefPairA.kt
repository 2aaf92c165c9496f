/*
 * Pairs a RouteEditGestureHandler with an optional Ref.IntRef, with no behaviour.
 */
package app.route

import kotlin.jvm.internal.Ref

class RouteRefPairA(
    val owner: RouteEditGestureHandler,
    val ref: Ref.IntRef?,
)
