/*
 * A continuation for ApiRequestHandler.login that holds the resumed result and a label. On resume,
 * invokeSuspend stores the value, sets label's sign bit with Integer.MIN_VALUE, and calls login
 * again with null and this object, returning its result.
 */
package app.network;

import app.coroutines.ContinuationBase;

public final class LoginContinuation extends ContinuationBase {
    public final ApiRequestHandler owner;
    public Object result;
    public int label;

    public LoginContinuation(ApiRequestHandler apiRequestHandler, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = apiRequestHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.login(null, this);
    }
}
