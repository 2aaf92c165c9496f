/*
 * Holds a style list and a status, and parcels the list with an explicit count and null flags,
 * since items may be null and the list itself may be absent.
 */
package com.obtarix.routemap.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class StyleResponse(val data: List<DataItem?>? = null,
                         val status: String? = null) : Parcelable {
	/**
	 * Decodes the layout that writeToParcel produces: for data [a, null] and status "ok", it reads
	 * 1, count 2, flag 1 and then a's fields, flag 0, and finally the status string. A leading 0
	 * yields a null list.
	 */
	constructor(parcel: Parcel) : this(
			if (parcel.readInt() != 0) {
				val count = parcel.readInt()
				val list = ArrayList<DataItem?>(count)
				for (i in 0 until count) {
					list.add(if (parcel.readInt() == 0) null else DataItem.CREATOR.createFromParcel(parcel))
				}
				list
			} else null,
			parcel.readString()) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// list presence flag, then size, then a presence flag before each item
		val data = this.data
		if (data == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(data.size)
			for (item in data) {
				if (item == null) {
					parcel.writeInt(0)
				} else {
					parcel.writeInt(1)
					item.writeToParcel(parcel, flags)
				}
			}
		}
		parcel.writeString(status)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<StyleResponse> {
		override fun createFromParcel(parcel: Parcel): StyleResponse {
			return StyleResponse(parcel)
		}

		override fun newArray(size: Int): Array<StyleResponse?> {
			return arrayOfNulls(size)
		}
	}
}
