/*
 * Applies a partial update to one conversation row through the ContentResolver: every non-null
 * field becomes one column in a ContentValues, and null fields leave their stored columns
 * untouched. lastMessage is stored as JSON made by the data source's Gson. Failures while building
 * or writing are caught, logged through LiveChatUtil, and turned into the returned ApiResult,
 * whose value, when present, is replaced by Unit.
 */
package app.conversations;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import livechat.init.ChatProvider;

import results.ApiResult;

import utils.JsonUtil;

public final class UpdateConversationFields extends SuspendLambda implements Function2 {
  public final ConversationsLocalDataSource localDataSource;
  
  public final String chatId;
  
  /**
   * This and the following nullable fields act as optional updates: null keeps the stored value,
   * anything else overwrites it.
   */
  public final Long lastModifiedTime;
  
  public final Boolean isBotAttender;
  
  public final Integer unreadCount;
  
  public final String attender;
  
  public final String attenderEmail;
  
  public final String attenderId;
  
  public final String attenderImgKey;
  
  public final Message lastMessage;
  
  public final Long timerStartTime;
  
  public final Long timerEndTime;
  
  public UpdateConversationFields(ConversationsLocalDataSource localDataSource, String chatId, Long lastModifiedTime, Boolean isBotAttender, Integer unreadCount, String attender, String attenderEmail, String attenderId, String attenderImgKey, Message lastMessage, Long timerStartTime, Long timerEndTime, Continuation continuation) {
    super(2, continuation);
    this.localDataSource = localDataSource;
    this.chatId = chatId;
    this.lastModifiedTime = lastModifiedTime;
    this.isBotAttender = isBotAttender;
    this.unreadCount = unreadCount;
    this.attender = attender;
    this.attenderEmail = attenderEmail;
    this.attenderId = attenderId;
    this.attenderImgKey = attenderImgKey;
    this.lastMessage = lastMessage;
    this.timerStartTime = timerStartTime;
    this.timerEndTime = timerEndTime;
  }
  
  @Override
  public final Continuation create(Object value, Continuation continuation) {
    // The copy carries every field unchanged; only the continuation is new, and the scope value is
    // dropped.
    ConversationsLocalDataSource dataSource = this.localDataSource;
    String id = this.chatId;
    Long modifiedTime = this.lastModifiedTime;
    Boolean botAttender = this.isBotAttender;
    Integer unread = this.unreadCount;
    String attenderName = this.attender;
    String email = this.attenderEmail;
    String attenderIdValue = this.attenderId;
    String imgKey = this.attenderImgKey;
    Message message = this.lastMessage;
    Long startTime = this.timerStartTime;
    return new UpdateConversationFields(dataSource, id, modifiedTime, botAttender, unread, attenderName, email, attenderIdValue, imgKey, message, startTime, this.timerEndTime, continuation);
  }
  
  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((UpdateConversationFields)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
  }
  
  @Override
  public final Object invokeSuspend(Object result) {
    Object updateResult;
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    W6.c_2.q(result);
    ConversationsLocalDataSource conversationsLocalDataSource = this.localDataSource;
    String id = this.chatId;
    Long modifiedTime = this.lastModifiedTime;
    Boolean botAttender = this.isBotAttender;
    Integer unread = this.unreadCount;
    String attenderName = this.attender;
    String email = this.attenderEmail;
    String attenderIdValue = this.attenderId;
    String imgKey = this.attenderImgKey;
    Message message = this.lastMessage;
    Long startTime = this.timerStartTime;
    Long endTime = this.timerEndTime;
    // Gson or provider exceptions are caught here, so the coroutine ends with a failed result
    // instead of throwing.
    try {
      ContentValues contentValues = new ContentValues();
      // For example, unreadCount 3 and attender set with all else null gives UNREAD_COUNT and
      // ATTENDER only, and the other columns keep their values.
      if (modifiedTime != null)
        contentValues.put("LMTIME", modifiedTime); 
      if (botAttender != null)
        contentValues.put("ISBOTATTENDER", botAttender); 
      if (unread != null)
        contentValues.put("UNREAD_COUNT", unread); 
      if (attenderName != null)
        contentValues.put("ATTENDER", attenderName); 
      if (email != null)
        contentValues.put("ATTENDER_EMAIL", email); 
      if (attenderIdValue != null)
        contentValues.put("ATTENDER_ID", attenderIdValue); 
      if (imgKey != null)
        contentValues.put("ATTENDER_IMGKEY", imgKey); 
      if (message != null)
        contentValues.put("LASTMSG", conversationsLocalDataSource.getGson().toJson(message)); 
      if (startTime != null)
        contentValues.put("TIMER_START_TIME", startTime); 
      if (endTime != null)
        contentValues.put("TIMER_END_TIME", endTime); 
      Integer size = new Integer(contentValues.size());
      boolean hasValues = JsonUtil.isGreaterThan(size, 0);
      // The write is gated on JsonUtil.isGreaterThan(size, 0); whether or not it runs, the result
      // is Unit, so the caller cannot tell if anything was written.
      if (hasValues) {
        ContentResolver contentResolver = conversationsLocalDataSource.getContentResolver();
        // A null resolver skips the write without an error.
        if (contentResolver != null) {
          Uri uri = ChatProvider.CONTENT_URI;
          String selection = "CHATID = ?";
          String[] selectionArgs = { id };
          // The count of updated rows is dropped; zero matching rows is not reported.
          Boxing.boxInt(contentResolver.update(uri, contentValues, selection, selectionArgs));
        } 
      } 
      updateResult = Unit.INSTANCE;
    } catch (Throwable throwable) {
      updateResult = W6.c_2.d(throwable);
    } 
    Throwable throwable = pe.l.a(updateResult);
    if (throwable != null) {
      LiveChatUtil.log(throwable);
    } 
    ApiResult apiResult = W6.c_2.r(updateResult);
    // When apiResult.hasValue(), its value is swapped for Unit through withValue; otherwise the
    // result is returned as W6.c_2.r built it.
    if (apiResult.hasValue()) {
      Unit unit = (Unit)apiResult.value();
      apiResult = apiResult.withValue(Unit.INSTANCE);
    } 
    return apiResult;
  }
}
