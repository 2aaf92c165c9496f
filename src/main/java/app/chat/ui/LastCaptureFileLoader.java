/*
 * Turns the URI last stored in L_2.l back into a File by passing it to q_2.getFileNameFromUri and
 * that name to q_2.getFileFromDisk. CameraCaptureLauncher sets L_2.l before launching the camera.
 */
package app.chat.ui;

import com.zoho.livechat.android.utils.L_2;
import com.zoho.livechat.android.utils.q_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LastCaptureFileLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public LastCaptureFileLoader(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create passes arity 2 regardless of the arity this instance was built with.
        return new LastCaptureFileLoader(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // invoke returns the body's result, the File, to the caller.
        return ((LastCaptureFileLoader) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        q_2 fileNameHelper = q_2.INSTANCE;
        return fileNameHelper.getFileFromDisk(fileNameHelper.getFileNameFromUri(L_2.l));
    }
}
