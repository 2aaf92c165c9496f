/*
 * Kinds of model; ThreeDModel.isDashed returns true only for AIR.
 */
package com.obtarix.routemap.model.route

enum class ModelType {
    LAND,
    AIR,
    WATER
}
