/*
 * Four topics in a fixed order; getEntries returns an EnumEntries list built once from values()
 * when the class loads.
 */
package app.error.codes;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum SupportTopic {
    Conversations,
    Messages,
    KnowledgeBase,
    General;

    private static final EnumEntries<SupportTopic> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SupportTopic> getEntries() {
        return $ENTRIES;
    }
}
