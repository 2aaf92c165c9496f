/*
 * Coroutine body that deletes the fragment's conversation through ChatSyncManager. It acts only
 * when LiveChatUtil.isConversationAllowedFromSalesIQ returns false and the stored chat has status
 * 3 or 4. In every other case it completes with Unit and does nothing. The fragment is copied into
 * each instance that create makes.
 */
package app.chat.ui;

import android.app.Application;
import android.content.Context;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import livechat.init.ChatSyncManager;
import livechat.init.InitHelper;

public final class ConversationDeleter extends SuspendLambda implements Function2 {
    public final ChatFragment fragment;

    public ConversationDeleter(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new ConversationDeleter(this.fragment, continuation);
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        return ((ConversationDeleter) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (!LiveChatUtil.isConversationAllowedFromSalesIQ()) {
            // The chat id is read from the fragment's field when the body runs.
            SalesIQChat chat = LiveChatUtil.getChat(this.fragment.chatId);
            boolean closed = true;
            // closed stays true only for a non-null chat whose status is 4 or 3. A null chat or
            // any other status clears it, so chat is never null wherever closed is true.
            if ((chat == null || chat.getStatus() != 4) && (chat == null || chat.getStatus() != 3)) {
                closed = false;
            }
            if (closed) {
                ChatSyncManager chatSyncManager = ChatSyncManager.INSTANCE;
                Application providerApplication = MobilistenInitProvider.application;
                Context application = InitHelper.resolveApplication();
                // If no application context resolves, a null content resolver is passed. The
                // chat's visitor id and chat id select which conversation is deleted.
                chatSyncManager.deleteConversation(application != null ? application.getContentResolver() : null, chat.getVisitorid(), chat.getChid(), true, false);
            }
        }
        return Unit.INSTANCE;
    }
}
