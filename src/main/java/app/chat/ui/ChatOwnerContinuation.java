/*
 * Re-enters ChatFragment.openChat with this object each time the suspended call resumes.
 */
package app.chat.ui;

import continuations.BaseContinuation;

// Suspension state of ChatFragment.openChat
public final class ChatOwnerContinuation extends BaseContinuation {
    public ChatFragment fragment;
    public Object sourceChat;
    public int savedInt;
    public Object result;
    public int flags;
    public final ChatFragment owner;

    public ChatOwnerContinuation(ChatFragment chatFragment, BaseContinuation continuation) {
        super(continuation);
        this.owner = chatFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The resumed value is stored in result and the sign bit of flags is set before openChat
        // is called again.
        this.flags |= Integer.MIN_VALUE;
        return ChatFragment.openChat(this.owner, this);
    }
}
