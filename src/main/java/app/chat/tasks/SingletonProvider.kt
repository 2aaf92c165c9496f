/*
 * A lazy factory for app-wide objects: kind 0 returns Unit, and every other kind returns a
 * process-wide repository, creating it with the resolved application on first use. Kinds 1, 2, 3
 * and 5 check and create inside that class's lock, so concurrent first calls share one object.
 * Kinds 3 and 5 both return the same MessagesRepository, and fileManagerProvider yields the
 * CommonRepository.
 */
package app.chat.tasks

import app.common.data.CommonRepository
import app.chat.repository.ChatRepository
import app.messages.data.MessagesRepository
import app.uts.data.UtsRepository
import livechat.init.InitHelper

internal class SingletonProvider private constructor(private val kind: Int): () -> Any? {
    companion object {
        /**
         * The constructor is private, so these six fields are the only instances.
         */
        @JvmField val unitProvider = SingletonProvider(0)
        @JvmField val fileManagerProvider = SingletonProvider(1)
        @JvmField val chatRepositoryProvider = SingletonProvider(2)
        @JvmField val messagesRepositoryProvider = SingletonProvider(3)
        @JvmField val utsRepositoryProvider = SingletonProvider(4)
        @JvmField val otherMessagesRepositoryProvider = SingletonProvider(5)
    }

    /**
     * Reads UtsRepository.instance without locking and enters the lock only to create and store a
     * new one when it is null.
     */
    private fun getUtsRepository(): UtsRepository {
        val applicationContext = InitHelper.resolveApplication()!!
        return UtsRepository.instance ?: synchronized(UtsRepository.lock) {
            UtsRepository(applicationContext).also { UtsRepository.instance = it }
        }
    }

    override fun invoke(): Any? = when (kind) {
        0 -> Unit
        1 -> {
            // Every repository kind needs resolveApplication to return non-null, or the !! throws
            // before any lock is taken.
            val application = InitHelper.resolveApplication()!!
            synchronized(CommonRepository.lock) {
                CommonRepository.instance ?: CommonRepository(application).also { CommonRepository.instance = it }
            }
        }
        2 -> {
            val application = InitHelper.resolveApplication()!!
            synchronized(ChatRepository.lock) {
                ChatRepository.instance ?: ChatRepository(application).also { ChatRepository.instance = it }
            }
        }
        3 -> {
            val application = InitHelper.resolveApplication()!!
            synchronized(MessagesRepository.lock) {
                MessagesRepository.instance ?: MessagesRepository(application).also { MessagesRepository.instance = it }
            }
        }
        4 -> getUtsRepository()
        else -> {
            val application = InitHelper.resolveApplication()!!
            synchronized(MessagesRepository.lock) {
                MessagesRepository.instance ?: MessagesRepository(application).also { MessagesRepository.instance = it }
            }
        }
    }
}
