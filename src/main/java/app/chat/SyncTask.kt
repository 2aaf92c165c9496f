/*
 * Calls syncMessages on the message repository reached through departmentStore.
 */
package app.chat

internal suspend fun syncTask() {
    val repository = departmentStore
    repository.value.repository.getMessageRepository().syncMessages()
}
