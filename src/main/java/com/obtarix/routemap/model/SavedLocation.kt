/*
 * Pairs route points with a line color and makes them Parcelable, writing the list size, each
 * point, then the color, and reading back in that order.
 */
package com.obtarix.routemap.model

import android.os.Parcel
import android.os.Parcelable

import com.obtarix.routemap.model.route.RoutePoint

data class SavedLocation(
    val routePointList: List<RoutePoint>,
    val lineColor: String,
) : Parcelable {

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // write list of RoutePoint (each RoutePoint is Parcelable itself)
        dest.writeInt(routePointList.size)
        routePointList.forEach { it.writeToParcel(dest, flags) }

        dest.writeString(lineColor)
    }

    companion object CREATOR : Parcelable.Creator<SavedLocation> {
        override fun createFromParcel(parcel: Parcel): SavedLocation {
            // The size read first sets both list capacity and how many points follow; zero gives
            // an empty list.
            val size = parcel.readInt()
            val list = ArrayList<RoutePoint>(size)
            for (i in 0 until size) {
                list.add(RoutePoint.CREATOR.createFromParcel(parcel))
            }
            // Color comes after all points, matching write order; !! throws if null is stored
            // here.
            val lineColor = parcel.readString()!!

            return SavedLocation(
                routePointList = list,
                lineColor = lineColor
            )
        }

        override fun newArray(size: Int): Array<SavedLocation?> = arrayOfNulls(size)
    }
}
