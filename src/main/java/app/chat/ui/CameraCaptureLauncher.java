/*
 * Prepares an empty JPEG file, wraps it in a FileProvider URI and starts the system image-capture
 * activity to write the photo there, running as a Kotlin suspend lambda bound to a ChatFragment.
 * Before launching, it records the file on ChatFragment and the URI in L_2.l, which
 * LastCaptureFileLoader later reads back. Any failure is logged. A SecurityException leads to the
 * camera permission path, and any other failure goes to J_2.h.
 */
package app.chat.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.utils.J_2;
import com.zoho.livechat.android.utils.L_2;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.q_2;
import com.zoho.livechat.android.utils.y_2;

import java.io.File;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import sdk.ChatSdkSetup;

public final class CameraCaptureLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ChatFragment fragment;

    public CameraCaptureLauncher(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a new instance tied to the same fragment, with the scope argument kept in
        // the scope field.
        CameraCaptureLauncher cameraCaptureLauncher = new CameraCaptureLauncher(this.fragment, continuation);
        cameraCaptureLauncher.scope = obj;
        return cameraCaptureLauncher;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // invoke casts its arguments, builds a fresh instance through create and runs its body
        // once with Unit as the resume value; it returns Unit whatever the body returns.
        CameraCaptureLauncher cameraCaptureLauncher = (CameraCaptureLauncher) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        cameraCaptureLauncher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Uri uriForFile;
        Throwable error = null;
        // throwOnFailure rethrows when the resume value is a failed Result; it sits outside the
        // try, so such a failure propagates instead of being logged below.
        ResultKt.throwOnFailure(obj);
        Object scope = this.scope;
        try {
            // The name is built from the next local id, e.g. id 17 gives photo_17.jpg, and passed
            // to q_2.getFileFromDisk.
            File fileFromDisk = q_2.INSTANCE.getFileFromDisk("photo_" + ChatSdkSetup.INSTANCE.nextLocalId() + ".jpg");
            // Parent directories are created first; an existing file of the same name is deleted
            // and a new empty one created, so the camera writes into an empty file rather than one
            // left from earlier.
            fileFromDisk.getParentFile().mkdirs();
            if (fileFromDisk.exists()) {
                fileFromDisk.delete();
            }
            fileFromDisk.createNewFile();
            // SendFileCoroutine reads the photo back from this file once the camera returns.
            ChatFragment.setLastClickedFile(fileFromDisk);
            Context context = this.fragment.getContext();
            // The authority is J_2.c() followed by .siqfileprovider; with no context the URI is
            // null, and that null is still stored and passed as EXTRA_OUTPUT.
            uriForFile = context != null ? FileProvider.getUriForFile(context, J_2.c() + ".siqfileprovider", fileFromDisk) : null;
            L_2.l = uriForFile;
            // The capture intent goes through the fragment's dialog launcher, so its result
            // arrives in whatever callback that launcher was registered with.
            ActivityResultLauncher<Intent> permissionRequester = this.fragment.getDialogLauncher();
            // The camera app writes the photo to the shared file URI
            Intent actionImageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The read grant lets the camera app reach the FileProvider URI.
            actionImageCapture.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            actionImageCapture.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            permissionRequester.launch(actionImageCapture);
        } catch (Throwable th) {
            // Every Throwable is captured here, so the handling below runs after the try instead
            // of ending the coroutine.
            error = th;
        }
        if (error != null) {
            LiveChatUtil.log(error);
            if (error instanceof SecurityException) {
                // Camera permission missing: explain it in a dialog or request it
                if ((this.fragment.getActivity() != null ? ContextCompat.checkSelfPermission(this.fragment.requireActivity(), Manifest.permission.CAMERA) : PackageManager.PERMISSION_GRANTED) != PackageManager.PERMISSION_GRANTED && this.fragment.getActivity() != null) {
                    boolean contains;
                    try {
                        // Whether CAMERA is in y_2.a picks the path; if reading it throws, the
                        // exception is logged and the runtime request path is taken.
                        contains = y_2.a.contains(Manifest.permission.CAMERA);
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                        contains = false;
                    }
                    if (contains) {
                        FragmentActivity activity = this.fragment.getActivity();
                        Context activityContext = this.fragment.getActivity();
                        // Request code 301 and the chat_permission_camera text go to y_2.a, and a
                        // DismissHandler built with 1 and this fragment is attached to what it
                        // returns.
                        y_2.a(activity, 301, activityContext != null ? activityContext.getString(R.string.chat_permission_camera) : null)
                                .setOnDismissListener(new DismissHandler(1, this.fragment));
                    } else {
                        // Otherwise the system permission prompt is started through the fragment's
                        // permission launcher.
                        this.fragment.getPermissionLauncher().launch(Manifest.permission.CAMERA);
                    }
                }
            } else {
                // Any other failure, such as an IOException from createNewFile, ends here after
                // being logged, passing chat_camera_failed to J_2.h.
                J_2.h(R.string.chat_camera_failed);
            }
        }
        return Unit.INSTANCE;
    }
}
