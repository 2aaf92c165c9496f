/*
 * Builds an object chosen by a fixed index each time invoke is called, so every provider can stand
 * in as a Function0. The service indexes wrap the chat repository from ChatStartManager. The
 * accessor and holder indexes cast ChatStartManager's lazy values to their expected types. The
 * database, repository and message-sender indexes return process-wide singletons, created once
 * under each class's lock. The collection indexes return a new empty instance on every call.
 */
package app.chat.launch

import app.database.ChatDatabase
import app.messages.usecases.MessagesRepositoryHolder12
import app.message.send.MessageSender
import app.preferences.PreferencesAccessor
import app.preferences.PreferencesHolder
import app.chat.repository.ChatRepository
import app.services.ChatDeletionService
import app.services.ChatMessageService
import app.services.ChatPreferenceStore
import app.services.ChatRefreshService
import app.services.ChatSessionStore
import app.services.ChatStatusService
import livechat.init.InitHelper
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * arity goes to Lambda. index is fixed per instance and selects the branch in invoke.
 */
class ServiceFactory(arity: Int, val index: Int) : Lambda<Any>(arity), Function0<Any> {

    /**
     * There are fifteen shared providers, with indexes 0 to 14. Any index outside those that are
     * listed falls into the else branch.
     */
    companion object {
        @JvmField val sessionStoreProvider = ServiceFactory(0, 0)
        @JvmField val deletionServiceProvider = ServiceFactory(0, 1)
        @JvmField val databaseProvider = ServiceFactory(0, 2)
        @JvmField val settingsDatabaseProvider = ServiceFactory(0, 3)
        @JvmField val localSourceProvider = ServiceFactory(0, 4)
        @JvmField val remoteRepositoryProvider = ServiceFactory(0, 5)
        @JvmField val messageServiceProvider = ServiceFactory(0, 6)
        @JvmField val statusServiceProvider = ServiceFactory(0, 7)
        @JvmField val refreshServiceProvider = ServiceFactory(0, 8)
        @JvmField val storageProvider = ServiceFactory(0, 9)
        @JvmField val localRepositoryProvider = ServiceFactory(0, 10)
        @JvmField val listProvider = ServiceFactory(0, 11)
        @JvmField val mapProvider = ServiceFactory(0, 12)
        @JvmField val preferenceStoreProvider = ServiceFactory(0, 13)
        @JvmField val fallbackStorageProvider = ServiceFactory(0, 14)
    }

    /**
     * The return type is Any, so callers must cast the result to the type they expect.
     */
    override fun invoke(): Any = when (index) {
        0 -> ChatSessionStore(ChatStartManager.getChatRepository())
        1 -> ChatDeletionService(ChatStartManager.getChatRepository())
        // The check and the creation both run under ChatDatabase.lock, so concurrent first calls
        // share one ChatDatabase and later calls return the cached instance.
        2 -> {
            // This throws if no application can be resolved, before the lock is taken.
            val application = InitHelper.resolveApplication()!!
            synchronized(ChatDatabase.lock) {
                var instance = ChatDatabase.instance
                if (instance == null) {
                    instance = ChatDatabase(application)
                    ChatDatabase.instance = instance
                }
                instance
            }
        }
        // Uses the same lock-guarded lazy creation as index 2, here for the ChatRepository
        // singleton.
        3 -> {
            val application = InitHelper.resolveApplication()!!
            synchronized(ChatRepository.lock) {
                var instance = ChatRepository.instance
                if (instance == null) {
                    instance = ChatRepository(application)
                    ChatRepository.instance = instance
                }
                instance
            }
        }
        // Depends on the context lazy yielding a ChatDatabase; any other value fails the cast.
        4 -> PreferencesAccessor(ChatStartManager.getContextLazy().value as ChatDatabase)
        // Depends on the chat-session lazy yielding a MessageSender, which index 9 or 14 would
        // supply.
        5 -> MessagesRepositoryHolder12(ChatStartManager.getChatSessionLazy().value as MessageSender)
        6 -> ChatMessageService(ChatStartManager.getChatRepository())
        7 -> ChatStatusService(ChatStartManager.getChatRepository())
        8 -> ChatRefreshService(ChatStartManager.getChatRepository())
        // Creates or returns the MessageSender singleton under MessageSender.lock.
        9 -> {
            val application = InitHelper.resolveApplication()!!
            synchronized(MessageSender.lock) {
                var instance = MessageSender.instance
                if (instance == null) {
                    instance = MessageSender(application)
                    MessageSender.instance = instance
                }
                instance
            }
        }
        10 -> PreferencesHolder(ChatStartManager.getContextLazy().value as ChatDatabase)
        // Returns a fresh list on each call; index 12 likewise returns a new ConcurrentHashMap
        // each time.
        11 -> ArrayList<Any>()
        12 -> ConcurrentHashMap<Any, Any>()
        13 -> ChatPreferenceStore(ChatStartManager.getChatRepository())
        else -> {
            val application = InitHelper.resolveApplication()!!
            synchronized(MessageSender.lock) {
                var instance = MessageSender.instance
                if (instance == null) {
                    instance = MessageSender(application)
                    MessageSender.instance = instance
                }
                instance
            }
        }
    }
}
