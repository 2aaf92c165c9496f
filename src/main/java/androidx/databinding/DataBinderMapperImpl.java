/*
 * Registers the app's generated mapper once, in the constructor, so every lookup through this
 * class reaches it.
 */
package androidx.databinding;

/**
 * Generated root mapper that DataBindingUtil instantiates by this exact name; it hands every
 * layout lookup to the app's mapper (and, through it, to that mapper's dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.obtarix.routemap.DataBinderMapperImpl());
    }
}
