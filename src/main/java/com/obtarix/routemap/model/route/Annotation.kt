package com.obtarix.routemap.model.route

import android.os.Parcel
import android.os.Parcelable

/**
 * @param photoUri a uri reference to the annotation's photo, kept as a string.
 * @param caption the text of the annotation
 */
data class Annotation(
    val photoUri: String?,
    val caption: String?
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them; both strings may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Changing the write order here requires the same change in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(photoUri)
        parcel.writeString(caption)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Annotation> {
        override fun createFromParcel(parcel: Parcel): Annotation {
            return Annotation(parcel)
        }

        override fun newArray(size: Int): Array<Annotation?> {
            return arrayOfNulls(size)
        }
    }
}
