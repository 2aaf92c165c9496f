/*
 * Parcelable two-level map from a key to a map of field names to Field2 objects, plus a required
 * tag and a version code. The constructor turns a list of ResponseEntry objects into this map,
 * replacing each entry's FieldMapping list with a name-keyed HashMap, then sets every Field2's
 * owner to this object. writeToParcel reverses the conversion, turning each key and inner map back
 * into a ResponseEntry, so the parcel carries the list form while the object in memory uses maps.
 */
package app.fields;

import android.os.Parcel;
import android.os.Parcelable;

import calvavia.ParcelCreator;
import parcel.BaseParcelable;
import formatting.AddressFormatter;

import com.google.android.gms.common.internal.M_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MappedResponse extends BaseParcelable {

    public static final Parcelable.Creator<MappedResponse> CREATOR = new ParcelCreator(11);

    public final int versionCode;
    public final HashMap mappings;
    public final String tag;

    public MappedResponse(int versionCode, String tag, ArrayList list) {
        this.versionCode = versionCode;

        // A later entry with a repeated key replaces the earlier inner map, and a repeated field
        // name within one entry keeps only its last Field2.
        HashMap map = new HashMap();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            ResponseEntry entry = (ResponseEntry) list.get(i);
            String key = entry.key;
            HashMap innerMap = new HashMap();
            ArrayList<FieldMapping> fieldArrayList = (ArrayList<FieldMapping>)entry.entries;
            M_2.h(fieldArrayList);
            int innerCount = fieldArrayList.size();
            for (int j = 0; j < innerCount; j++) {
                FieldMapping mapping = (FieldMapping) fieldArrayList.get(j);
                innerMap.put(mapping.name, mapping.field);
            }
            map.put(key, innerMap);
        }
        this.mappings = map;
        M_2.h(tag);
        this.tag = tag;

        // Runs only after the whole map is built. A Field2 that appears under several keys is
        // visited more than once but ends with the same owner.
        for (String key : (Set<String>) mappings.keySet()) {
            Map fieldMap = (Map) mappings.get(key);
            for (String field : (Set<String>) fieldMap.keySet()) {
                Field2 fieldObj = (Field2) fieldMap.get(field);
                fieldObj.owner = this;
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // HashMap order is unspecified, so keys can print in any order. Fields under a key share
        // one line, as in "k:\n  a: A  b: B".
        for (String key : (Set<String>) mappings.keySet()) {
            sb.append(key).append(":\n");
            Map fieldMap = (Map) mappings.get(key);
            for (String fieldKey : (Set<String>) fieldMap.keySet()) {
                sb.append("  ").append(fieldKey).append(": ");
                sb.append(fieldMap.get(fieldKey));
            }
        }
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int i = AddressFormatter.beginObjectHeader(20293, parcel);
        AddressFormatter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);

        // Each rebuilt entry goes through the two-argument ResponseEntry constructor, so it gets
        // version code 1 whatever the source entries had.
        ArrayList entries = new ArrayList();
        for (String key : (Set<String>) mappings.keySet()) {
            entries.add(new ResponseEntry(key, (Map) mappings.get(key)));
        }
        // The entry list is field 2 and the tag field 3, after the version in field 1.
        AddressFormatter.writeTypedList(parcel, 2, entries, false);
        AddressFormatter.writeString(parcel, 3, this.tag, false);
        AddressFormatter.finishObjectHeader(i, parcel);
    }
}
