/*
 * Saved state for the suspending ChatLaunchController.syncFormState. Its fields keep that method's
 * locals between suspensions, and invokeSuspend stores the resumed value in result and re-enters
 * the method with this object.
 */
package app.chat.launch;

import java.util.List;

import app.events.OnEventListener;

public final class ContinuationState extends we.c_2 {
    public OnEventListener callback;
    public boolean formRequested;
    public int index;
    public List items;
    public boolean newSession;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return ChatLaunchController.syncFormState(false, false, false, null, this);
    }

    public ContinuationState(ue.e_2 completion) {
        super(completion);
    }
}
