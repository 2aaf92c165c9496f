/*
 * Stores a sync timestamp for one conversation row, choosing BOTTOM_SYNC_TIME for the Bottom
 * reason and SYNC_TIME for Top, through the data source's ContentResolver. Any other reason builds
 * no values and skips the write. The update count, null when skipped, or a caught and logged
 * failure goes through W6.c_2.r, and a value in the resulting ApiResult is replaced by Unit.
 */
package app.conversations;

import app.messages.usecases.ReconnectionReason;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import livechat.init.ChatProvider;

import results.ApiResult;

import utils.JsonUtil;

public final class UpdateSyncTime extends SuspendLambda implements Function2 {
  public final ReconnectionReason syncType;
  
  /**
   * May be null; put as a null value it clears the chosen column rather than skipping the write.
   */
  public final Long syncTime;
  
  public final ConversationsLocalDataSource localDataSource;
  
  public final String chatId;
  
  public UpdateSyncTime(ReconnectionReason syncType, Long syncTime, ConversationsLocalDataSource localDataSource, String chatId, Continuation continuation) {
    super(2, continuation);
    this.syncType = syncType;
    this.syncTime = syncTime;
    this.localDataSource = localDataSource;
    this.chatId = chatId;
  }
  
  @Override
  public final Continuation create(Object value, Continuation continuation) {
    // The copy keeps all four fields; the scope value passed in is not stored.
    ConversationsLocalDataSource conversationsLocalDataSource = this.localDataSource;
    String id = this.chatId;
    return new UpdateSyncTime(this.syncType, this.syncTime, conversationsLocalDataSource, id, continuation);
  }
  
  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((UpdateSyncTime)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
  }
  
  @Override
  public final Object invokeSuspend(Object result) {
    Object updateResult;
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    W6.c_2.q(result);
    ConversationsLocalDataSource conversationsLocalDataSource = this.localDataSource;
    String id = this.chatId;
    try {
      ContentValues contentValues = new ContentValues();
      ReconnectionReason bottom = ReconnectionReason.Bottom;
      ReconnectionReason reconnectionReason = this.syncType;
      Long syncTimeValue = this.syncTime;
      // For example, Top with a syncTime of 500 gives ContentValues holding only SYNC_TIME=500.
      if (reconnectionReason == bottom) {
        contentValues.put("BOTTOM_SYNC_TIME", syncTimeValue);
      } else {
        ReconnectionReason top = ReconnectionReason.Top;
        if (reconnectionReason == top)
          contentValues.put("SYNC_TIME", syncTimeValue); 
      } 
      Integer size = new Integer(contentValues.size());
      boolean hasValues = JsonUtil.isGreaterThan(size, 0);
      // null stays the result when the values are empty or no resolver exists, so a skipped write
      // is not an error.
      updateResult = null;
      // When isGreaterThan reports no values, contentValues is nulled so the block below skips the
      // resolver.
      if (!hasValues)
        contentValues = null; 
      if (contentValues != null) {
        ContentResolver contentResolver = conversationsLocalDataSource.getContentResolver();
        if (contentResolver != null) {
          Uri uri = ChatProvider.CONTENT_URI;
          String selection = "CHATID = ?";
          String[] selectionArgs = { id };
          // Rows changed, 0 when no row has this chat ID.
          int updated = contentResolver.update(uri, contentValues, selection, selectionArgs);
          updateResult = new Integer(updated);
        } 
      } 
    } catch (Throwable throwable) {
      updateResult = W6.c_2.d(throwable);
    } 
    Throwable throwable = pe.l.a(updateResult);
    if (throwable != null) {
      LiveChatUtil.log(throwable);
    } 
    ApiResult apiResult = W6.c_2.r(updateResult);
    // The count is swapped for Unit, so callers learn only success or failure.
    if (apiResult.hasValue()) {
      Integer updated = (Integer)apiResult.value();
      apiResult = apiResult.withValue(Unit.INSTANCE);
    } 
    return apiResult;
  }
}
