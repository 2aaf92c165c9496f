package app.chat.ui;

import com.zoho.livechat.android.utils.L_2;
import com.zoho.livechat.android.utils.q_2;

import core.Unit;
import coroutines.Continuation2;
import continuations.ContinuationImpl;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import results.ResultKt;

/**
 * Resolves the capture file recorded by CameraCaptureLauncher in L_2.l. It must run after a
 * capture has set that URI.
 */
public final class LastCaptureFileLoader extends ContinuationImpl implements Function2 {
    public LastCaptureFileLoader(int i, Continuation2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Arity 2 is fixed here, whatever value the original instance was built with.
        return new LastCaptureFileLoader(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LastCaptureFileLoader) create((CoroutineScope) obj, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        q_2 fileNameHelper = q_2.INSTANCE;
        // The file is looked up by name from the stored URI rather than opened through the URI
        // itself.
        return fileNameHelper.getFileFromDisk(fileNameHelper.getFileNameFromUri(L_2.l));
    }
}
