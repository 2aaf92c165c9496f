/*
 * Holds a list of type protos and presents it as a single-event segment index at time 0. The proto
 * constructor optionally marks every type from the table's firstNullable index onward as nullable;
 * for example, with 5 types and firstNullable 3, only indices 3 and 4 are rebuilt.
 */
package app.wrapper

import java.util.Collections
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException
import media.SegmentIndex
import metadata.TypeProto
import metadata.TypeTableProto
import util.Checks

/**
 * types may hold any objects; getType assumes each element is a TypeProto.
 */
class TypeList(@JvmField val types: List<*>) : SegmentIndex {

    constructor(typeTable: TypeTableProto) : this({
            val oldTypes = typeTable.typeList
            if (typeTable.bitField and 1 == 1) {
                // Types from this index on are marked nullable.
                val firstNotSharedIndex = typeTable.firstNullable
                val types = oldTypes.mapIndexed { i, type ->
                    if (i >= firstNotSharedIndex) {
                        TypeProto.newBuilder(type).let { builder ->
                            builder.bitField = builder.bitField or 2
                            builder.nullable = true
                            val built = builder.buildPartial()
                            if (!built.isInitialized()) {
                                throw UninitializedMessageException()
                            }
                            built
                        }
                    } else
                    type
                }
                types
            } else {
                oldTypes
            }
        }())

    /**
     * Wraps the list in a read-only view rather than a copy, so later changes to the ArrayList
     * still show through.
     */
    constructor(list: ArrayList<*>) : this(Collections.unmodifiableList(list))

    override fun eventCount() = 1

    override fun cues(indexKey: Long): List<*> {
        // Any non-negative key returns the whole list, since only one event exists.
        if (indexKey >= 0)
            return types
        return emptyList<Any?>()
    }

    override fun eventTime(index: Int): Long {
        // Only index 0 is accepted; any other index fails the argument check.
        Checks.checkArgument(index == 0)
        return 0L
    }

    /**
     * A negative time points at event 0; any time from 0 on has no next event, shown by -1.
     */
    override fun nextEventIndex(timeUs: Long) = if (timeUs < 0) 0 else -1

    fun getType(i: Int): TypeProto {
        return types[i] as TypeProto
    }
}
