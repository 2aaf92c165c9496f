/*
 * Sets the LMTIME column of the conversation row matching chatId through the data source's
 * ContentResolver and reports the outcome as an ApiResult. The update count, or a caught failure
 * that is first logged through LiveChatUtil, goes through W6.c_2.r; a value, when present, is
 * replaced with Unit.
 */
package app.conversations;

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

public final class UpdateLastModifiedTime extends SuspendLambda implements Function2 {
  public final ConversationsLocalDataSource localDataSource;
  
  public final String chatId;
  
  /**
   * A primitive long, so LMTIME is always written, unlike the optional fields of
   * UpdateConversationFields.
   */
  public final long lastModifiedTime;
  
  public UpdateLastModifiedTime(ConversationsLocalDataSource localDataSource, String chatId, long lastModifiedTime, Continuation continuation) {
    super(2, continuation);
    this.localDataSource = localDataSource;
    this.chatId = chatId;
    this.lastModifiedTime = lastModifiedTime;
  }
  
  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new UpdateLastModifiedTime(this.localDataSource, this.chatId, this.lastModifiedTime, continuation);
  }
  
  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((UpdateLastModifiedTime)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
  }
  
  @Override
  public final Object invokeSuspend(Object result) {
    Object updateResult;
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    W6.c_2.q(result);
    ConversationsLocalDataSource conversationsLocalDataSource = this.localDataSource;
    String id = this.chatId;
    long time = this.lastModifiedTime;
    try {
      ContentValues contentValues = new ContentValues();
      Long modifiedTime = new Long(time);
      contentValues.put("LMTIME", modifiedTime);
      ContentResolver contentResolver = conversationsLocalDataSource.getContentResolver();
      // Without a resolver the result is null rather than a count, and it takes the same path
      // through W6.c_2.r.
      if (contentResolver == null) {
        updateResult = null;
      } else {
        Uri uri = ChatProvider.CONTENT_URI;
        String selection = "CHATID = ?";
        String[] selectionArgs = { id };
        // The number of rows changed, 0 when no row has this chat ID; it is not checked before
        // being replaced with Unit.
        int updated = contentResolver.update(uri, contentValues, selection, selectionArgs);
        updateResult = new Integer(updated);
      } 
    } catch (Throwable throwable) {
      // A failure in building or writing the values is kept as the result instead of leaving the
      // coroutine.
      updateResult = W6.c_2.d(throwable);
    } 
    Throwable throwable = pe.l.a(updateResult);
    if (throwable != null) {
      LiveChatUtil.log(throwable);
    } 
    ApiResult apiResult = W6.c_2.r(updateResult);
    if (apiResult.hasValue()) {
      Integer updated = (Integer)apiResult.value();
      apiResult = apiResult.withValue(Unit.INSTANCE);
    } 
    return apiResult;
  }
}
