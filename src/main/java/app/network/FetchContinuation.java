/*
 * A continuation for ApiRequestHandler.fetchWithTimeout that holds a callback, the resumed result
 * and a label. On resume, invokeSuspend stores the value, sets label's sign bit with
 * Integer.MIN_VALUE, and calls fetchWithTimeout again with two nulls and this object, returning
 * its result.
 */
package app.network;

import app.coroutines.ContinuationBase;

public final class FetchContinuation extends ContinuationBase {
    public ResultCallback2 callback;
    public final ApiRequestHandler owner;
    public Object result;
    public int label;

    public FetchContinuation(ApiRequestHandler apiRequestHandler, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = apiRequestHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchWithTimeout(null, null, this);
    }
}
