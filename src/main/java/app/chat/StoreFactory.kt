/*
 * Supplies zero-argument factories selected by an index. Each companion value fixes one index, and
 * invoke computes its value afresh on every call, so Providers wraps the store factories in lazy
 * to keep one instance each. Index 10 defers to MessageSender.getInstance. Indices 2 to 9 and 11
 * to 24 build repository holders and use cases around Providers.chatRepo, which makes each of them
 * depend on that sender. Indices 0 and 1 return numbers rather than stores.
 */
package app.chat

import android.util.TypedValue
import app.messages.usecases.MessageActionChecker
import app.messages.usecases.MessageLoader
import app.messages.usecases.MessageUpdater
import app.messages.usecases.MessagesRepositoryHolder01
import app.messages.usecases.MessagesRepositoryHolder02
import app.messages.usecases.MessagesRepositoryHolder03
import app.messages.usecases.MessagesRepositoryHolder04
import app.messages.usecases.MessagesRepositoryHolder05
import app.messages.usecases.MessagesRepositoryHolder06
import app.messages.usecases.MessagesRepositoryHolder09
import app.messages.usecases.MessagesRepositoryHolder10
import app.messages.usecases.MessagesRepositoryHolder12
import app.messages.usecases.MessagesRepositoryHolder14
import app.messages.usecases.MessagesRepositoryHolder16
import app.messages.usecases.MessagesRepositoryHolder17
import app.messages.usecases.MessagesRepositoryHolder19
import app.messages.usecases.MessagesRepositoryHolder20
import app.messages.usecases.MessagesRepositoryHolder21
import app.messages.usecases.MessagesRepositoryHolder23
import app.messages.usecases.MessagesRepositoryHolder24
import app.messages.usecases.MessagesRepositoryHolder25
import app.messages.usecases.MessagesRepositoryHolder26
import app.message.send.MessageSender
import livechat.init.InitHelper
import ui.UiUtilities

/**
 * The constructor is private, so only the companion's 25 instances exist and index stays within 0
 * to 24.
 */
internal class StoreFactory private constructor(private val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // The else branch serves index 24 (fallbackStore), the only index above 23.
        return when (index) {
            // For COMPLEX_UNIT_PX applyDimension returns the value unchanged, so this yields 14.0f
            // and the display metrics, even if null, are not used.
            0 -> {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, 14.0f,
                    InitHelper.resolveApplication()?.resources?.displayMetrics
                )
            }

            // Screen width less 112 dp in pixels. If dpToPx(112f) were 294 on a 1080-pixel-wide
            // screen, the result would be 786.
            1 -> ChatAdapter.screenWidth - UiUtilities.dpToPx(112.0f)
            // Each repository-backed branch reads Providers.chatRepo, which forces the index-10
            // lazy there first.
            2 -> MessagesRepositoryHolder06(Providers.chatRepo)
            3 -> MessagesRepositoryHolder09(Providers.chatRepo)
            4 -> MessagesRepositoryHolder10(Providers.chatRepo)
            5 -> MessagesRepositoryHolder12(Providers.chatRepo)
            6 -> MessagesRepositoryHolder14(Providers.chatRepo)
            7 -> MessageLoader(Providers.chatRepo)
            8 -> MessageActionChecker(Providers.chatRepo)
            9 -> MessagesRepositoryHolder16(Providers.chatRepo)
            // Needs the application to be resolved; a null from resolveApplication throws here.
            10 -> MessageSender.getInstance(InitHelper.resolveApplication()!!)
            11 -> MessagesRepositoryHolder17(Providers.chatRepo)
            12 -> MessagesRepositoryHolder19(Providers.chatRepo)
            13 -> MessagesRepositoryHolder20(Providers.chatRepo)
            14 -> MessagesRepositoryHolder21(Providers.chatRepo)
            15 -> MessageUpdater(Providers.chatRepo)
            16 -> MessagesRepositoryHolder23(Providers.chatRepo)
            17 -> MessagesRepositoryHolder24(Providers.chatRepo)
            18 -> MessagesRepositoryHolder25(Providers.chatRepo)
            19 -> MessagesRepositoryHolder26(Providers.chatRepo)
            20 -> MessagesRepositoryHolder01(Providers.chatRepo)
            21 -> MessagesRepositoryHolder02(Providers.chatRepo)
            22 -> MessagesRepositoryHolder03(Providers.chatRepo)
            23 -> MessagesRepositoryHolder04(Providers.chatRepo)
            else -> MessagesRepositoryHolder05(Providers.chatRepo)
        }
    }

    /**
     * Names here do not describe the built values. attachmentStore (2) makes a
     * MessagesRepositoryHolder06 and widgetStore (15) makes a MessageUpdater, so check the index
     * in invoke before reusing one.
     */
    companion object {
        val displayDensity: StoreFactory = StoreFactory(0)
        val chatListMaxHeight: StoreFactory = StoreFactory(1)
        val attachmentStore: StoreFactory = StoreFactory(2)
        val visitorStore: StoreFactory = StoreFactory(3)
        val conversationStore: StoreFactory = StoreFactory(4)
        val messageStoreFactory: StoreFactory = StoreFactory(5)
        val sessionStore: StoreFactory = StoreFactory(6)
        val typingStore: StoreFactory = StoreFactory(7)
        val pollStore: StoreFactory = StoreFactory(8)
        val surveyStore: StoreFactory = StoreFactory(9)
        val chatRepositoryFactory: StoreFactory =
            StoreFactory(10)
        val ratingStore: StoreFactory = StoreFactory(11)
        val feedbackStore: StoreFactory = StoreFactory(12)
        val departmentStore: StoreFactory = StoreFactory(13)
        val userStore: StoreFactory = StoreFactory(14)
        val widgetStore: StoreFactory = StoreFactory(15)
        val settingsStore: StoreFactory = StoreFactory(16)
        val notificationStore: StoreFactory =
            StoreFactory(17)
        val syncStore: StoreFactory = StoreFactory(18)
        val draftStore: StoreFactory = StoreFactory(19)
        val queueStore: StoreFactory = StoreFactory(20)
        val uploadStore: StoreFactory = StoreFactory(21)
        val downloadStore: StoreFactory = StoreFactory(22)
        val retryStore: StoreFactory = StoreFactory(23)
        val fallbackStore: StoreFactory = StoreFactory(24)
    }
}
