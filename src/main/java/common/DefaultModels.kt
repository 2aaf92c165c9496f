package common

import com.obtarix.routemap.model.route.ThreeDModel

/**
 * The model given to a route's start point when the user has not chosen one.
 */
object DefaultModels {
    /**
     * The model catalog comes from the app's assets, which this tree does not hold, so no default
     * is known here; a start point without a model shows the plain stop marker.
     */
    val defaultModel: ThreeDModel? = null
}
