/*
 * Wraps a downstream collector: each list emitted upstream is turned into messages by
 * MessageMapper, using the repository's application and preferences and the shared Gson, and then
 * forwarded downstream.
 */
package app.message.send

import network.GsonProvider
import app.mapper.MessageMapper
import kotlinx.coroutines.flow.FlowCollector

class ProgressMappingCollector(
    private val downstream: FlowCollector<Any?>,
    private val repository: MessageSender,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not a list throws ClassCastException here.
        val list = value as List<*>?
        downstream.emit(
            MessageMapper.mapMessages(list, repository.application, GsonProvider.gson, repository.preferences, 4)
        )
    }
}
