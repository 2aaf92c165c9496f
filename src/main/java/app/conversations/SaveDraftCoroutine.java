/*
 * Writes a draft string into the DRAFT column of the ChatProvider row whose CHATID matches, using
 * the data source's ContentResolver. invoke makes a fresh instance through create and runs it
 * once, always answering Unit.
 */
package app.conversations;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import livechat.init.ChatProvider;

public final class SaveDraftCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final ConversationsLocalDataSource localDataSource;
  
  public final String chatId;
  
  public final String draft;
  
  public SaveDraftCoroutine(ConversationsLocalDataSource localDataSource, String chatId, String draft, Continuation continuation) {
    super(2, continuation);
    this.localDataSource = localDataSource;
    this.chatId = chatId;
    this.draft = draft;
  }
  
  @Override
  public final Continuation create(Object value, Continuation continuation) {
    // The scope value is not kept; the body needs only the three captured fields.
    return new SaveDraftCoroutine(this.localDataSource, this.chatId, this.draft, continuation);
  }
  
  @Override
  public final Object invoke(Object scope, Object continuation) {
    SaveDraftCoroutine saveDraftCoroutine = (SaveDraftCoroutine)create((CoroutineScope)scope, (Continuation)continuation);
    Unit unit = Unit.INSTANCE;
    // The body's return value is discarded and Unit is returned in its place.
    saveDraftCoroutine.invokeSuspend(unit);
    return unit;
  }
  
  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows if the coroutine was resumed with a failed Result, before any write happens.
    ResultKt.throwOnFailure(result);
    ContentValues contentValues = new ContentValues();
    // A null draft is put as a null value, which clears the stored DRAFT.
    contentValues.put("DRAFT", this.draft);
    ContentResolver contentResolver = this.localDataSource.getContentResolver();
    // With no resolver the write is skipped and Unit is still returned, so callers cannot tell.
    if (contentResolver != null) {
      Uri uri = ChatProvider.CONTENT_URI;
      String selection = "CHATID = ?";
      String[] selectionArgs = { this.chatId };
      // The updated-row count is boxed and dropped; a chat ID matching no row is not reported.
      Boxing.boxInt(contentResolver.update(uri, contentValues, selection, selectionArgs));
    } 
    return Unit.INSTANCE;
  }
}
