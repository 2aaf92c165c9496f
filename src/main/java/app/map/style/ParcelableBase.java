/*
 * An abstract Parcelable base with no members, so subclasses supply every Parcelable method.
 */
package app.map.style;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {
}
