/*
 * A lazy factory that, on every call, builds a new use-case object around one of the view model's
 * repositories. For kinds 17 to 19 it instead returns a read-only StateFlow over one of the view
 * model's mutable flows. Because kind is fixed at construction, a given provider always yields the
 * same type, and any kind outside 0 to 28, including negatives, yields a ConversationsCleaner.
 */
package app.chat.tasks

import app.preferences.CommonRepositoryHolder
import app.conversations.usecases.ChatRefreshService
import app.conversations.usecases.ChatStatusService
import app.conversations.usecases.ConversationsCleaner
import app.conversations.usecases.ConversationsLoader
import app.conversations.usecases.ConversationsObserver
import app.conversations.usecases.ConversationsSyncer
import app.conversations.usecases.ConversationsUpdater
import app.messages.usecases.MessageActionChecker
import app.messages.usecases.MessageLoader
import app.messages.usecases.MessageSender
import app.messages.usecases.MessageUpdater
import app.messages.usecases.MessagesRepositoryHolder06
import app.messages.usecases.MessagesRepositoryHolder07
import app.messages.usecases.MessagesRepositoryHolder08
import app.messages.usecases.MessagesRepositoryHolder09
import app.messages.usecases.MessagesRepositoryHolder11
import app.messages.usecases.MessagesRepositoryHolder12
import app.messages.usecases.MessagesRepositoryHolder13
import app.messages.usecases.MessagesRepositoryHolder14
import app.messages.usecases.MessagesRepositoryHolder15
import app.messages.usecases.MessagesRepositoryHolder17
import app.messages.usecases.MessagesRepositoryHolder18
import app.messages.usecases.MessagesRepositoryHolder21
import app.messages.usecases.MessagesRepositoryHolder22
import app.messages.usecases.MessagesRepositoryHolder23
import app.uts.usecases.UtsRepositoryHolder
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import kotlinx.coroutines.flow.asStateFlow

internal class RepositoryProvider(private val viewModel: ChatViewModel, private val kind: Int): () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // The kind number does not match the holder's suffix: kind 0 gives Holder06, kind 5 gives
        // Holder12 and kind 11 gives Holder11. Callers select by number, so inserting or
        // renumbering a case changes what existing callers receive.
        0 -> MessagesRepositoryHolder06(viewModel.messagesRepository)
        1 -> MessagesRepositoryHolder07(viewModel.messagesRepository)
        2 -> MessagesRepositoryHolder08(viewModel.messagesRepository)
        3 -> MessagesRepositoryHolder09(viewModel.messagesRepository)
        // Kinds 4, 12, 13, 14, 23, 26 and the fallback wrap conversationsRepository, kind 10 wraps
        // utsRepository, kind 15 wraps commonRepository, and every other use-case kind wraps
        // messagesRepository.
        4 -> ConversationsLoader(viewModel.conversationsRepository)
        5 -> MessagesRepositoryHolder12(viewModel.messagesRepository)
        6 -> MessagesRepositoryHolder13(viewModel.messagesRepository)
        7 -> MessagesRepositoryHolder14(viewModel.messagesRepository)
        8 -> MessageLoader(viewModel.messagesRepository)
        9 -> MessagesRepositoryHolder15(viewModel.messagesRepository)
        10 -> UtsRepositoryHolder(viewModel.utsRepository)
        11 -> MessagesRepositoryHolder11(viewModel.messagesRepository)
        12 -> ChatStatusService(viewModel.conversationsRepository)
        13 -> ConversationsUpdater(viewModel.conversationsRepository)
        14 -> ChatRefreshService(viewModel.conversationsRepository)
        15 -> CommonRepositoryHolder(viewModel.commonRepository)
        16 -> MessageActionChecker(viewModel.messagesRepository)
        // asStateFlow lets callers observe these values but not set them; only the view model
        // writes through the mutable flows.
        17 -> viewModel.messageDataTransferProgressMutableStateFlow.asStateFlow()
        18 -> viewModel.messagesMutableStateFlow.asStateFlow()
        19 -> viewModel.messagesSyncDataMutableStateFlow.asStateFlow()
        20 -> MessagesRepositoryHolder17(viewModel.messagesRepository)
        21 -> MessagesRepositoryHolder18(viewModel.messagesRepository)
        22 -> MessagesRepositoryHolder21(viewModel.messagesRepository)
        23 -> ConversationsObserver(viewModel.conversationsRepository)
        24 -> MessagesRepositoryHolder22(viewModel.messagesRepository)
        25 -> MessageSender(viewModel.messagesRepository)
        26 -> ConversationsSyncer(viewModel.conversationsRepository)
        27 -> MessageUpdater(viewModel.messagesRepository)
        28 -> MessagesRepositoryHolder23(viewModel.messagesRepository)
        else -> ConversationsCleaner(viewModel.conversationsRepository)
    }
}
