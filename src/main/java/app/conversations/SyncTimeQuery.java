/*
 * Runs as a coroutine body that reads one sync timestamp for a conversation: the row matching
 * chatId is fetched through ChatSyncManager, and syncType picks the BOTTOM_SYNC_TIME or SYNC_TIME
 * column. invoke runs a fresh copy built by create. The read's outcome and its value are kept
 * apart: readResult marks success or failure for logging, while syncTimeValue carries the Long,
 * which stays null when nothing usable is found.
 */
package app.conversations;

import android.database.Cursor;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import livechat.init.ChatSyncManager;

import app.messages.usecases.ReconnectionReason;

public final class SyncTimeQuery extends SuspendLambda implements Function2 {
  public Object scope;
  
  public final String chatId;
  
  /**
   * Bottom selects BOTTOM_SYNC_TIME and Top selects SYNC_TIME; any other reason reads no column
   * and yields null.
   */
  public final ReconnectionReason syncType;
  
  public SyncTimeQuery(String chatId, ReconnectionReason syncType, Continuation continuation) {
    super(2, continuation);
    this.chatId = chatId;
    this.syncType = syncType;
  }
  
  @Override
  public final Continuation create(Object value, Continuation continuation) {
    SyncTimeQuery syncTimeQuery = new SyncTimeQuery(this.chatId, this.syncType, continuation);
    // The scope is stored so invokeSuspend can cast it back to CoroutineScope.
    syncTimeQuery.scope = value;
    return syncTimeQuery;
  }
  
  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((SyncTimeQuery)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
  }
  
  @Override
  public final Object invokeSuspend(Object result) {
    Object syncTime;
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    W6.c_2.q(result);
    CoroutineScope coroutineScope = (CoroutineScope)this.scope;
    String id = this.chatId;
    try {
      // Set only when a row exists, the reason matches, and the chosen column is not NULL.
      Object syncTimeValue = null;
      Object readResult;
      try {
        ChatSyncManager chatSyncManager = ChatSyncManager.INSTANCE;
        String query = "SELECT * FROM SIQ_CONVERSATIONS WHERE CHATID = ?";
        String[] selectionArgs = { id };
        Cursor cursor = chatSyncManager.executeRawQuery(query, selectionArgs);
        // No cursor means no row to read, so the result is null.
        if (cursor == null) {
          readResult = null;
        } else {
          try {
            if (cursor.moveToFirst()) {
              ReconnectionReason bottom = ReconnectionReason.Bottom;
              ReconnectionReason reconnectionReason = this.syncType;
              if (reconnectionReason == bottom) {
                int i = cursor.getColumnIndexOrThrow("BOTTOM_SYNC_TIME");
                boolean isNull = cursor.isNull(i);
                // NULL is tested before getLong so an unset column stays null rather than a number
                // read from a NULL cell.
                if (!isNull) {
                  long time = cursor.getLong(i);
                  syncTimeValue = new Long(time);
                } 
              } else {
                ReconnectionReason top = ReconnectionReason.Top;
                if (reconnectionReason == top) {
                  int j = cursor.getColumnIndexOrThrow("SYNC_TIME");
                  boolean isNull = cursor.isNull(j);
                  if (!isNull) {
                    long time = cursor.getLong(j);
                    syncTimeValue = new Long(time);
                  } 
                } 
              } 
            } 
          } catch (Throwable throwable) {
            // close the cursor, keeping the original failure
            android.support.v4.media.session.a_2.h(cursor, throwable);
            throw throwable;
          } 
          cursor.close();
          // Unit here only marks a successful read; the value itself travels in syncTimeValue.
          readResult = Unit.INSTANCE;
        } 
      } catch (Throwable throwable) {
        readResult = W6.c_2.d(throwable);
      } 
      // Taken whether or not the read failed: for example, a missing SYNC_TIME column throws at
      // getColumnIndexOrThrow before any assignment, so the failure is logged and the result is
      // null.
      syncTime = syncTimeValue;
      Throwable failure = pe.l.a(readResult);
      if (failure != null) {
        LiveChatUtil.log(failure);
      } 
    } catch (Throwable throwable) {
      syncTime = W6.c_2.d(throwable);
    } 
    Throwable throwable = pe.l.a(syncTime);
    if (throwable != null) {
      LiveChatUtil.log(throwable);
    } 
    // The Long or null, or the outer catch's value, is passed through W6.c_2.r as the return.
    return W6.c_2.r(syncTime);
  }
}
