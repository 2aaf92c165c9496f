/*
 * Base for field-mapped objects whose equality and hash depend only on the fields they have set.
 * equals() walks getFieldMappings() and fails if a field is set on one side but not the other, or
 * if a field set on both sides fails the M_2.k check. hashCode() combines the set values with the
 * factor 31. getValueObject() and isPrimitiveFieldSet() return null and false for any name.
 */
package app.fields;

import com.google.android.gms.common.internal.M_2;

import parcel.ParcelFields;

public abstract class FieldMappedResponse extends FieldMappedBase implements ParcelFields {
    @Override // app.fields.FieldMappedBase
    public Object getValueObject(String str) {
        return null;
    }

    @Override // app.fields.FieldMappedBase
    public boolean isPrimitiveFieldSet(String str) {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // isInstance accepts obj of this runtime class or any subclass of it.
        if (!getClass().isInstance(obj)) {
            return false;
        }
        FieldMappedBase fieldMapped = (FieldMappedBase) obj;
        // Only this object's mappings are walked, so fields known only to obj are not compared.
        for (Field2 next : getFieldMappings().values()) {
            if (isFieldSet(next)) {
                if (!fieldMapped.isFieldSet(next)) {
                    return false;
                }
                if (!M_2.k(getFieldValue(next), fieldMapped.getFieldValue(next))) {
                    return false;
                }
            } else if (fieldMapped.isFieldSet(next)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Follows the iteration order of getFieldMappings().values() and skips unset fields. For
        // example, set values with hashes 2 then 5 give 2*31+5 = 67.
        int hash = 0;
        for (Field2 next : getFieldMappings().values()) {
            if (isFieldSet(next)) {
                Object fieldValue = getFieldValue(next);
                M_2.h(fieldValue);
                hash = (hash * 31) + fieldValue.hashCode();
            }
        }
        return hash;
    }

    @Override // parcel.ParcelFields
    public final int describeContents() {
        return 0;
    }
}
