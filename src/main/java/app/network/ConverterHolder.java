package app.network;

import app.json.JsonAdapterFactory;
import app.json.JsonConverter;
import app.json.JsonConverterBuilder;

/**
 * A single converter, built once at class load, is shared by all network code.
 */
public abstract class ConverterHolder {
    public static final JsonConverter converter;

    static {
        JsonConverterBuilder builder = new JsonConverterBuilder(0);
        JsonAdapterFactory factory = new JsonAdapterFactory(6);
        // Inserting at index 0 puts this factory ahead of any the builder already holds.
        builder.factories.add(0, factory);
        converter = new JsonConverter(builder);
    }
}
