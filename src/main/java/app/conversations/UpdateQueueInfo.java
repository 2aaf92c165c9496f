/*
 * Writes queue display state for one conversation: when the queue position is positive it sets
 * SHOW_QUEUE to 1, the position, a start time from ChatSdkSetup.currentTime() and an end value
 * derived from the average response time. invoke runs a fresh copy and always returns Unit.
 * Nothing here is caught, so an exception from the provider leaves invokeSuspend.
 */
package app.conversations;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import livechat.init.ChatProvider;

import sdk.ChatSdkSetup;

public final class UpdateQueueInfo extends SuspendLambda implements Function2 {
  public final Long queuePosition;
  
  public final Long averageResponseTime;
  
  public final ConversationsLocalDataSource localDataSource;
  
  public final String chatId;
  
  public UpdateQueueInfo(Long queuePosition, Long averageResponseTime, ConversationsLocalDataSource localDataSource, String chatId, Continuation continuation) {
    super(2, continuation);
    this.queuePosition = queuePosition;
    this.averageResponseTime = averageResponseTime;
    this.localDataSource = localDataSource;
    this.chatId = chatId;
  }
  
  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new UpdateQueueInfo(this.queuePosition, this.averageResponseTime, this.localDataSource, this.chatId, continuation);
  }
  
  @Override
  public final Object invoke(Object scope, Object continuation) {
    UpdateQueueInfo updateQueueInfo = (UpdateQueueInfo)create((CoroutineScope)scope, (Continuation)continuation);
    Unit unit = Unit.INSTANCE;
    updateQueueInfo.invokeSuspend(unit);
    return unit;
  }
  
  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    W6.c_2.q(result);
    // A null queuePosition becomes -1, which fails the position > 0 test below, so nothing is
    // written.
    long position = -1L;
    if (this.queuePosition != null)
      position = this.queuePosition.longValue(); 
    // The data source's default is used when averageResponseTime is null or below 1.
    long defaultResponseTime = ConversationsLocalDataSource.defaultAverageResponseQueueTime;
    long responseTime = defaultResponseTime;
    if (this.averageResponseTime != null)
      responseTime = this.averageResponseTime.longValue(); 
    long queueResponseTime = defaultResponseTime;
    // For example, an averageResponseTime of 0 falls back to the default, while 45000 is kept as
    // is.
    if (responseTime >= 1L)
      queueResponseTime = responseTime; 
    ConversationsLocalDataSource conversationsLocalDataSource = this.localDataSource;
    String id = this.chatId;
    if (position > 0L) {
      ContentValues contentValues = new ContentValues();
      // response time in seconds, at least a minute when it rounds down to zero
      long queueEndTime = queueResponseTime / 1000L;
      // For example, 45000 gives 45, while 500 gives 0 and is raised to 60.
      if (queueEndTime <= 0L)
        queueEndTime = 60L; 
      Integer showQueue = new Integer(1);
      contentValues.put("SHOW_QUEUE", showQueue);
      Long queuePositionValue = new Long(position);
      contentValues.put("QUEUEPOSITION", queuePositionValue);
      // QUEUE_START_TIME is the time of this write, while QUEUE_END_TIME comes only from the
      // response time and is not added to it.
      long startTime = ChatSdkSetup.currentTime();
      Long queueStartTime = new Long(startTime);
      contentValues.put("QUEUE_START_TIME", queueStartTime);
      Long queueEndTimeValue = new Long(queueEndTime);
      contentValues.put("QUEUE_END_TIME", queueEndTimeValue);
      ContentResolver contentResolver = conversationsLocalDataSource.getContentResolver();
      // Without a resolver nothing is written, and the coroutine still returns Unit.
      if (contentResolver != null) {
        Uri uri = ChatProvider.CONTENT_URI;
        String selection = "CHATID=?";
        String[] selectionArgs = { id };
        Boxing.boxInt(contentResolver.update(uri, contentValues, selection, selectionArgs));
      } 
    } 
    return Unit.INSTANCE;
  }
}
