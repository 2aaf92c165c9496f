package com.obtarix.routemap.model.route

import android.os.Parcel
import android.os.Parcelable
import com.obtarix.routemap.model.ModelItem

/**
 * Object for passing the chosen or displayed three dimensional model.
 *
 * @param id Value associated with a model.
 * @param modelFile Uri of the 3D model file.
 * @param markerImage Marker image for the 3D model.
 * @param category FREE, INDIAN, or PRO
 * @param type LAND, AIR, or WATER
 * @param texture [String] naming the texture of the model, or null
 * @param nodeCount the node count of the model
 */
data class ThreeDModel(
    val id: Int,
    val modelFile: String,
    val markerImage: String,
    val type: ModelType,
    val category: ModelCategory,
    var texture: String?,
    val nodeCount: Int,
) : Parcelable {

    /**
     * Enums are read back by name; a name that matches no constant makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        ModelType.valueOf(parcel.readString()!!),
        ModelCategory.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    /**
     * Every category except FREE, including INDIAN, counts as pro.
     */
    fun isPro(): Boolean = category != ModelCategory.FREE

    fun isDashed(): Boolean = type == ModelType.AIR

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(modelFile)
        parcel.writeString(markerImage)
        // Enums are stored by name, so renaming a constant breaks reading previously written
        // parcels.
        parcel.writeString(type.name)
        parcel.writeString(category.name)
        parcel.writeString(texture)
        parcel.writeInt(nodeCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThreeDModel> {
        override fun createFromParcel(parcel: Parcel): ThreeDModel {
            return ThreeDModel(parcel)
        }

        override fun newArray(size: Int): Array<ThreeDModel?> {
            return arrayOfNulls(size)
        }

        /**
         * copy information of [ModelItem]; a blank texture becomes null
         */
        fun fromModelItem(modelItem: ModelItem, texture: String?): ThreeDModel =
            ThreeDModel(
                modelItem.id,
                modelItem.uri,
                modelItem.marker,
                modelItem.type,
                modelItem.model,
                texture.takeIf { it.isNullOrBlank().not() },
                modelItem.nodeCount
            )
    }
}
