/*
 * Rebuilds a Field2 from a Parcel written as numbered fields. readObjectHeader returns the
 * position where the object ends, and the loop reads one header int per field until dataPosition
 * reaches that position. The low 16 bits of each header pick a field number from 1 to 9, and the
 * matching ActivityViews reader consumes that field's value. Unknown numbers go to skipField.
 * Fields that never appear keep their defaults of 0, false or null, and checkEnd is given the end
 * position once the loop stops.
 */
package app.fields;

import android.os.Parcel;
import android.os.Parcelable;

import views.ActivityViews;
import converters.FieldDetails;

public final class FieldCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ActivityViews.readObjectHeader(parcel);
        String outputName = null;
        String typeName = null;
        FieldDetails details = null;
        int version = 0;
        int inType = 0;
        boolean inArray = false;
        int outType = 0;
        boolean outArray = false;
        int fieldId = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits, so a header of 0x00040003 selects case 3.
            switch ((char) header) {
                case 1:
                    version = ActivityViews.readInt(header, parcel);
                    break;
                case 2:
                    inType = ActivityViews.readInt(header, parcel);
                    break;
                case 3:
                    inArray = ActivityViews.readBoolean(header, parcel);
                    break;
                case 4:
                    outType = ActivityViews.readInt(header, parcel);
                    break;
                case 5:
                    outArray = ActivityViews.readBoolean(header, parcel);
                    break;
                case 6:
                    outputName = ActivityViews.readString(header, parcel);
                    break;
                case 7:
                    fieldId = ActivityViews.readInt(header, parcel);
                    break;
                case 8:
                    typeName = ActivityViews.readString(header, parcel);
                    break;
                // The tab character is 9, so this is field 9, the nested FieldDetails.
                case'\t':
                    details = (FieldDetails) ActivityViews.readParcelable(parcel, header, FieldDetails.CREATOR);
                    break;
                default:
                    ActivityViews.skipField(header, parcel);
                    break;
            }
        }
        ActivityViews.checkEnd(end, parcel);
        // The arguments follow field numbers 1 to 9 in order.
        return new Field2(version, inType, inArray, outType, outArray, outputName, fieldId, typeName, details);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Returns an array of i empty slots for Parcel to fill.
        return new Field2[i];
    }
}
