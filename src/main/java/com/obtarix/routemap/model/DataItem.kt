/*
 * Parcelling writes the four fields in a fixed order and reads them back in that same order;
 * CREATOR rebuilds items, and paid travels as 1 or 0.
 */
package com.obtarix.routemap.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One map style of the styles screen, read from the maps.json asset. It is parcelled because the
 * chosen style goes back to the caller as the "mapModel" extra.
 */
data class DataItem(
    val name: String? = null,
    val styleURL: String? = null,
    val imageURL: String? = null,
    val paid: Boolean = false
) : Parcelable {

    /**
     * Must read in writeToParcel's order; any nonzero int reads as paid.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(styleURL)
        parcel.writeString(imageURL)
        parcel.writeInt(if (paid) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DataItem> {
        override fun createFromParcel(parcel: Parcel): DataItem = DataItem(parcel)

        override fun newArray(size: Int): Array<DataItem?> = arrayOfNulls(size)
    }
}
