/*
 * Parcelable pairing of a field name with its Field2 and a version code, used as one item of a
 * ResponseEntry list. writeToParcel writes a header-framed object: a header for field 1 followed
 * by the raw version int, then the name as field 2 and the Field2 as field 3.
 */
package app.fields;

import android.os.Parcel;
import android.os.Parcelable;

import calvavia.ParcelCreator;
import parcel.BaseParcelable;
import formatting.AddressFormatter;

public final class FieldMapping extends BaseParcelable {

    public static final Parcelable.Creator<FieldMapping> CREATOR = new ParcelCreator(10);

    public final Field2 field;
    public final String name;
    public final int versionCode;

    public FieldMapping(Field2 field, String name, int versionCode) {
        this.versionCode = versionCode;
        this.name = name;
        this.field = field;
    }

    /**
     * The two-argument form fixes the version code at 1.
     */
    public FieldMapping(Field2 field, String name) {
        this.versionCode = 1;
        this.name = name;
        this.field = field;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position is needed by finishObjectHeader to close this object's frame.
        int i = AddressFormatter.beginObjectHeader(20293, parcel);
        AddressFormatter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        AddressFormatter.writeString(parcel, 2, this.name, false);
        AddressFormatter.writeParcelable(parcel, 3, this.field, flags, false);
        AddressFormatter.finishObjectHeader(i, parcel);
    }
}
