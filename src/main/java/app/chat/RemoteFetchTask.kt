package app.chat

/**
 * Maps an acknowledgement key to its chat id. Returns null when there is no data.
 */
internal suspend fun remoteFetchTask(uid: String?) =
    pollStore.value.repository.getChatIdForAcknowledgementKey(uid).data
