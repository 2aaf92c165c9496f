/*
 * Stores label and result while ConversationsLocalDataSource.syncTimeList is suspended, and
 * resumes it by handing this continuation back to syncTimeList.
 */
package app.conversations;

import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncTimeListContinuation extends ContinuationImpl {
  public final ConversationsLocalDataSource localDataSource;
  
  public int label;
  
  public Object result;
  
  public SyncTimeListContinuation(ConversationsLocalDataSource localDataSource, Continuation continuation) {
    super(continuation);
    this.localDataSource = localDataSource;
  }
  
  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // With the sign bit set, syncTimeList treats this call as a resume of its saved state.
    this.label |= Integer.MIN_VALUE;
    return this.localDataSource.syncTimeList(null, null, this);
  }
}
