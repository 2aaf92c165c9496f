/*
 * A continuation for ApiRequestHandler.fetchWithCallback that holds a callback, the resumed result
 * and a label. On resume, invokeSuspend stores the value in result, sets label's sign bit with
 * Integer.MIN_VALUE, and calls fetchWithCallback again with two nulls and this object, returning
 * its result.
 */
package app.network;

import app.coroutines.ContinuationBase;

public final class FetchCallbackContinuation extends ContinuationBase {
    public ResultCallback2 callback;
    public final ApiRequestHandler owner;
    public Object result;
    public int label;

    public FetchCallbackContinuation(ApiRequestHandler apiRequestHandler, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = apiRequestHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchWithCallback(null, null, this);
    }
}
