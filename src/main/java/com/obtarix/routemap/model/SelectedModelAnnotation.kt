/*
 * Carries a chosen model annotation's display settings and makes them Parcelable so they can
 * travel in Android bundles or intents. The secondary constructor and writeToParcel must keep the
 * same field order, because a parcel stores values without names.
 */
package com.obtarix.routemap.model

import android.os.Parcel
import android.os.Parcelable

data class SelectedModelAnnotation(val modelName: String? = null,
                                   val marker : String,
                                   val lineColor : String = "#FF3B30",
                                   val text : String? = null,
                                   val bitmap : String? = null,
                                   val texture : String? = null,
                                   val dash : Boolean = false,
                                   val size : Double) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; marker and lineColor are
     * asserted non-null, so a parcel holding null in either slot throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readDouble()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modelName)
        parcel.writeString(marker)
        parcel.writeString(lineColor)
        parcel.writeString(text)
        parcel.writeString(bitmap)
        parcel.writeString(texture)
        // The flag is stored as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (dash) 1 else 0)
        parcel.writeDouble(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the class's static creator when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<SelectedModelAnnotation> {
        override fun createFromParcel(parcel: Parcel): SelectedModelAnnotation {
            return SelectedModelAnnotation(parcel)
        }

        override fun newArray(size: Int): Array<SelectedModelAnnotation?> {
            return arrayOfNulls(size)
        }
    }

}
