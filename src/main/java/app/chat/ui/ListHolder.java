package app.chat.ui;

import java.util.List;

import core.Lazy;
import lazyinit.LazyFactory;

public final class ListHolder {
    /**
     * The list is built once, on first access, by DefaultValueProvider.
     */
    public final Lazy lazyEntries = LazyFactory.lazy(DefaultValueProvider.INSTANCE);

    public final List getLazyEntries() {
        return (List) this.lazyEntries.getValue();
    }
}
