/*
 * Runs as a coroutine body that looks up one conversation row by chat ID through ChatSyncManager's
 * raw query and reads its LMTIME column as a Long. invoke builds a fresh instance through create
 * and runs invokeSuspend with Unit. The result is null when there is no cursor, no row or a NULL
 * column; failures are caught, logged through LiveChatUtil, and what remains is passed through
 * W6.c_2.r as the return value.
 */
package app.conversations;

import android.database.Cursor;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import livechat.init.ChatSyncManager;

public final class LastModifiedQuery extends SuspendLambda implements Function2 {
  /**
   * Assigned in create from the value invoke receives, and cast back to CoroutineScope at the
   * start of invokeSuspend.
   */
  public Object scope;
  public final String chatId;
  
  public LastModifiedQuery(String chatId, Continuation continuation) {
    super(2, continuation);
    this.chatId = chatId;
  }
  
  @Override
  public final Continuation create(Object value, Continuation continuation) {
    LastModifiedQuery lastModifiedQuery = new LastModifiedQuery(this.chatId, continuation);
    lastModifiedQuery.scope = value;
    return lastModifiedQuery;
  }
  
  @Override
  public final Object invoke(Object scope, Object continuation) {
    // Each call runs a new copy holding the same chatId, so this object can start any number of
    // runs.
    return ((LastModifiedQuery)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
  }
  
  @Override
  public final Object invokeSuspend(Object result) {
    Object lastModified;
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    W6.c_2.q(result);
    CoroutineScope coroutineScope = (CoroutineScope)this.scope;
    String id = this.chatId;
    try {
      Object queryResult;
      try {
        ChatSyncManager chatSyncManager = ChatSyncManager.INSTANCE;
        String query = "SELECT * FROM SIQ_CONVERSATIONS WHERE CHATID = ?";
        String[] selectionArgs = { id };
        Cursor cursor = chatSyncManager.executeRawQuery(query, selectionArgs);
        // A null cursor gives a null result, the same as a missing row, with nothing to close.
        if (cursor == null) {
          queryResult = null;
        } else {
          try {
            // Only the first matching row is read; further rows with the same CHATID are ignored.
            if (cursor.moveToFirst()) {
              int i = cursor.getColumnIndexOrThrow("LMTIME");
              boolean isNull = cursor.isNull(i);
              // isNull is checked first so an unset LMTIME gives null rather than whatever getLong
              // reads from a NULL cell.
              if (isNull) {
                queryResult = null;
              } else {
                long time = cursor.getLong(i);
                queryResult = new Long(time);
              } 
            } else {
              queryResult = null;
            } 
          } catch (Throwable throwable) {
            // close the cursor, keeping the original failure
            android.support.v4.media.session.a_2.h(cursor, throwable);
            throw throwable;
          } 
          cursor.close();
        } 
      } catch (Throwable throwable) {
        queryResult = W6.c_2.d(throwable);
      } 
      Throwable failure = pe.l.a(queryResult);
      if (failure != null) {
        LiveChatUtil.log(failure);
      } 
      // A Result.Failure, already logged above, becomes null, so the caller sees only a Long or
      // null.
      lastModified = (Long)((queryResult instanceof Result.Failure) ? null : queryResult);
    } catch (Throwable throwable) {
      lastModified = W6.c_2.d(throwable);
    } 
    Throwable throwable = pe.l.a(lastModified);
    if (throwable != null) {
      LiveChatUtil.log(throwable);
    } 
    return W6.c_2.r(lastModified);
  }
}
