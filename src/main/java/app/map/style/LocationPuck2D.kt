/*
 * Holds the look of a two-dimensional location marker as an immutable value: three optional
 * images, an optional scale expression and an opacity. Equality, hashing and the text form all use
 * the same five fields, and writeToParcel flattens them into a Parcel for the CREATOR held in the
 * companion to rebuild.
 */
package app.map.style

import android.os.Parcel
import android.os.Parcelable
import calvavia.ParcelCreator
import com.mapbox.maps.ImageHolder

class LocationPuck2D(
    val topImage: ImageHolder?,
    val bearingImage: ImageHolder?,
    val shadowImage: ImageHolder?,
    val scaleExpression: String?,
    val opacity: Float,
) : LocationPuck() {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is LocationPuck2D -> false
        topImage != other.topImage -> false
        bearingImage != other.bearingImage -> false
        shadowImage != other.shadowImage -> false
        scaleExpression != other.scaleExpression -> false
        // compareTo is used so that equality agrees with Float.hashCode: two NaN opacities count
        // as equal, while 0.0f and -0.0f do not.
        opacity.compareTo(other.opacity) != 0 -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = topImage?.hashCode() ?: 0
        result = 31 * result + (bearingImage?.hashCode() ?: 0)
        result = 31 * result + (shadowImage?.hashCode() ?: 0)
        result = 31 * result + (scaleExpression?.hashCode() ?: 0)
        result = 31 * result + opacity.hashCode()
        return result
    }

    override fun toString(): String =
        "LocationPuck2D(topImage=$topImage, bearingImage=$bearingImage, shadowImage=$shadowImage, " +
                "scaleExpression=$scaleExpression, opacity=$opacity)"

    /**
     * Each nullable image is preceded by a 1 or 0 marker, so a reader knows whether image data
     * follows. Fields go out in declaration order, and any reader of this parcel must take them
     * back in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (topImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            topImage.writeToParcel(parcel, flags)
        }
        if (bearingImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bearingImage.writeToParcel(parcel, flags)
        }
        if (shadowImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            shadowImage.writeToParcel(parcel, flags)
        }
        parcel.writeString(scaleExpression)
        parcel.writeFloat(opacity)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<LocationPuck2D> =
            ParcelCreator(15) as Parcelable.Creator<LocationPuck2D>
    }
}
