/*
 * Re-enters ChatFragment.setupChat when the suspended call resumes, passing null for its two other
 * arguments.
 */
package app.chat.ui;

import continuations.BaseContinuation;

// Suspension state of ChatFragment.setupChat
public final class ChatRefreshContinuation extends BaseContinuation {
    public ChatFragment fragment;
    public Object result;
    public int flags;
    public final ChatFragment owner;

    public ChatRefreshContinuation(ChatFragment chatFragment, BaseContinuation continuation) {
        super(continuation);
        this.owner = chatFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // result keeps the resumed value, and the sign bit of flags is set before re-entry.
        this.flags |= Integer.MIN_VALUE;
        return ChatFragment.setupChat(this.owner, null, null, this);
    }
}
