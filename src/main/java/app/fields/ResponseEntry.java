/*
 * Parcelable group of FieldMapping items under one key, with a version code; MappedResponse writes
 * its maps to a parcel in this list form. The map constructor turns each name and Field2 into a
 * FieldMapping with version 1. writeToParcel writes the version, key and list as fields 1, 2 and 3
 * inside a header-framed object.
 */
package app.fields;

import android.os.Parcel;
import android.os.Parcelable;

import calvavia.ParcelCreator;
import parcel.BaseParcelable;
import formatting.AddressFormatter;

import java.util.ArrayList;
import java.util.Map;

public final class ResponseEntry extends BaseParcelable {

    public static final Parcelable.Creator<ResponseEntry> CREATOR = new ParcelCreator(12);

    public final ArrayList<FieldMapping> entries;
    public final String key;
    public final int versionCode;

    public ResponseEntry(int versionCode, String key, ArrayList<FieldMapping> entries) {
        this.versionCode = versionCode;
        this.key = key;
        this.entries = entries;
    }

    public ResponseEntry(String key, Map<String, Field2> fields) {
        this.versionCode = 1;
        this.key = key;
        // A null map leaves entries null rather than empty, and the early return skips building
        // the list.
        if (fields == null) {
            this.entries = null;
            return;
        }

        ArrayList<FieldMapping> arrayList = new ArrayList();
        // List order follows the map's key iteration, so a HashMap source gives no fixed order.
        for (String fieldName : fields.keySet()) {
            arrayList.add(new FieldMapping((Field2) fields.get(fieldName), fieldName));
        }
        this.entries = arrayList;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int i = AddressFormatter.beginObjectHeader(20293, parcel);
        AddressFormatter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        AddressFormatter.writeString(parcel, 2, this.key, false);
        AddressFormatter.writeTypedList(parcel, 3, this.entries, false);
        AddressFormatter.finishObjectHeader(i, parcel);
    }
}
