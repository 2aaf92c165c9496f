/*
 * Holds a list of MessageWithIndex entries created lazily by the initializer from
 * DefaultValueProvider.Companion.getNewList() on the first getEntries call.
 */
package app.chat.ui;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ListHolder {
    public final Lazy lazyEntries = LazyKt.lazy(DefaultValueProvider.Companion.getNewList());

    public final List<MessageWithIndex> getEntries() {
        return (List) this.lazyEntries.getValue();
    }
}
