/*
 * Holds a fixed list of the classes, primitive and array types among them, that the code treats as
 * storable in an Android Bundle; the list is built once when the class loads and is exposed
 * through a single static field.
 */
package app.bundle;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import java.util.Arrays;

public abstract class BundleTypes {

    public static final List SUPPORTED_TYPES;

    static {
        Class[] types = {boolean.class, boolean[].class, double.class, double[].class, int.class, int[].class, long.class, long[].class, String.class, String[].class, Binder.class, Bundle.class, byte.class, byte[].class, char.class, char[].class, CharSequence.class, CharSequence[].class, ArrayList.class, float.class, float[].class, Parcelable.class, Parcelable[].class, Serializable.class, short.class, short[].class, SparseArray.class, Size.class, SizeF.class};
        // Arrays.asList wraps the array in a fixed-size list, so adding or removing entries throws
        // UnsupportedOperationException.
        SUPPORTED_TYPES = Arrays.asList(types);
    }

}
