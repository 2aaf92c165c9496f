/*
 * Resumes a suspended ChatFragment.loadChatDetails call by calling it again on the owning fragment
 * with a null first argument and this object.
 */
package app.chat.ui;

import continuations.BaseContinuation;

// Suspension state of ChatFragment.loadChatDetails
public final class ConvIdContinuation extends BaseContinuation {
    public ChatFragment fragment;
    public String convId;
    public Object result;
    public int flags;
    public final ChatFragment owner;

    public ConvIdContinuation(ChatFragment chatFragment, BaseContinuation continuation) {
        super(continuation);
        this.owner = chatFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The resumed value is kept in result, and Integer.MIN_VALUE is ORed into flags; convId
        // and fragment are not touched here.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.loadChatDetails(null, this);
    }
}
