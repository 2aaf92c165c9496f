/*
 * Pairs a map Point with annotation display settings and makes the pair Parcelable. The init block
 * runs after both the primary and the parcel constructor, so blank optional strings become null
 * either way. writeToParcel and the parcel constructor share one field order.
 */
package com.obtarix.routemap.model

import android.os.Parcel
import android.os.Parcelable
import com.mapbox.geojson.Point

data class SelectedPointAnnotation(
        val point: Point,
        var modelName: String? = null,
        val marker: String,
        var text: String? = null,
        var bitmap: String? = null,
        var texture: String? = null,
        val dash: Boolean = false,
        val size: Double = 0.0) : Parcelable {

    init {
        // Blank means empty or whitespace only: text "  " becomes null, while " a " is kept
        // unchanged. Marker is not normalized.
        modelName = if (modelName != null && modelName!!.isBlank()) null else modelName
        text = if (text != null && text!!.isBlank()) null else text
        bitmap = if (bitmap != null && bitmap!!.isBlank()) null else bitmap
        texture = if (texture != null && texture!!.isBlank()) null else texture
    }

    /**
     * The Point is restored by readSerializable and cast back, matching writeSerializable; marker
     * is asserted non-null, so a null in that slot throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readSerializable() as Point,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readDouble()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(point)
        parcel.writeString(modelName)
        parcel.writeString(marker)
        parcel.writeString(text)
        parcel.writeString(bitmap)
        parcel.writeString(texture)
        parcel.writeInt(if (dash) 1 else 0)
        parcel.writeDouble(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectedPointAnnotation> {
        override fun createFromParcel(parcel: Parcel): SelectedPointAnnotation {
            return SelectedPointAnnotation(parcel)
        }

        override fun newArray(size: Int): Array<SelectedPointAnnotation?> {
            return arrayOfNulls(size)
        }
    }
}
