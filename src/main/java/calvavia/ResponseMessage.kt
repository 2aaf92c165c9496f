/*
 * Wraps a Bundle as a Parcelable response and writes it as field 1 inside a header span; CREATOR
 * rebuilds instances from a Parcel.
 */
package calvavia

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import parcel.BaseParcelable
import serialization.AddressFormatter

class ResponseMessage(@JvmField val responseBundle: Bundle) : BaseParcelable() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // 20293 marks the start of the object header
        val token = AddressFormatter.beginHeader(20293, dest)
        AddressFormatter.writeBundle(dest, 1, responseBundle, false)
        // Closes the span that was opened with token.
        AddressFormatter.finishHeader(token, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseMessage> = ParcelCreator(3)
    }
}
