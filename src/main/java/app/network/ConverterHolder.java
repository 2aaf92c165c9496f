/*
 * Builds one shared Moshi instance when the class loads, adding a JsonAdapterFactory constructed
 * with 6 before build so the built instance includes it.
 */
package app.network;

import app.json.JsonAdapterFactory;
import com.squareup.moshi.Moshi;

public abstract class ConverterHolder {
    public static final Moshi moshi;

    static {
        Moshi.Builder builder = new Moshi.Builder();
        JsonAdapterFactory factory = new JsonAdapterFactory(6);
        builder.add(factory);
        moshi = builder.build();
    }
}
