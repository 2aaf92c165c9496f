/*
 * Keeps label and result for a suspended ConversationsLocalDataSource.removeUnSyncTimeList call,
 * and resumes it by calling that method again with this continuation.
 */
package app.conversations;

import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemoveUnSyncTimeListContinuation extends ContinuationImpl {
  public final ConversationsLocalDataSource localDataSource;
  
  public int label;
  
  public Object result;
  
  public RemoveUnSyncTimeListContinuation(ConversationsLocalDataSource localDataSource, Continuation continuation) {
    super(continuation);
    this.localDataSource = localDataSource;
  }
  
  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit flags a resumption, so the method carries on from its saved label instead of
    // starting afresh.
    this.label |= Integer.MIN_VALUE;
    return this.localDataSource.removeUnSyncTimeList(null, 0L, this);
  }
}
