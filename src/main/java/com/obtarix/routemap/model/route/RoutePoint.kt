package com.obtarix.routemap.model.route

import android.os.Parcel
import android.os.Parcelable
import com.mapbox.geojson.Point

/**
 * Reference to a point on the route.
 *
 * @param point MapBox point object of x and y coordinates
 * @param id String representation of the point, used to compare one point to another
 * @param model reference to the model associated with this point
 * @param annotation reference to the annotation associated with this point
 */
data class RoutePoint(
    var point: Point,
    var id: String,
    var model: ThreeDModel? = null,
    var annotation: Annotation? = null,
    val isDestination: Boolean = false,
    val isOrigin: Boolean = false,
    val isRealRoute: Boolean = false,
    val realDistance: Double = 0.0,
) : Parcelable {

    /** Address the reverse geocoder found for the point (ReverseGeocodeTask); not parcelled. */
    var address: String? = null

    /**
     * Each nullable child is preceded by a 0/1 flag; read order must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Point,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else ThreeDModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Annotation.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readDouble(),
    ) {
    }

    /**
     * Equality is by id alone, so points with equal ids compare equal whatever their other fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RoutePoint

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashed by id alone, as equals compares ids only.
        return id.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(point)
        parcel.writeString(id)

        if (model == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Child fields are written inline, so the matching CREATOR must read them back at this
            // position.
            model!!.writeToParcel(parcel, flags)
        }

        if (annotation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            annotation!!.writeToParcel(parcel, flags)
        }

        // Booleans are stored as ints, 1 for true and 0 for false.
        parcel.writeInt(if (isDestination) 1 else 0)
        parcel.writeInt(if (isOrigin) 1 else 0)
        parcel.writeInt(if (isRealRoute) 1 else 0)
        parcel.writeDouble(realDistance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoutePoint> {
        override fun createFromParcel(parcel: Parcel): RoutePoint {
            return RoutePoint(parcel)
        }

        override fun newArray(size: Int): Array<RoutePoint?> {
            return arrayOfNulls(size)
        }
    }
}
