/*
 * Coroutine body that acts on an attachment request code for a chat fragment. Code 301 opens a
 * system chooser for any openable file. Code 302 opens the camera only when its permission is
 * held, and any other code does nothing. The request code and fragment are fixed at construction
 * and copied into each instance that create makes. invoke runs create and then invokeSuspend, so
 * the work finishes without suspending.
 */
package app.chat.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.PermissionDialogHelper;

import androidx.core.content.ContextCompat;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AttachmentPickerAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment fragment;
    public final int requestCode;

    public AttachmentPickerAction(int i, ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.requestCode = i;
        this.fragment = chatFragment;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance bound to the given continuation and carries over both captured
        // values; the scope argument is not stored.
        return new AttachmentPickerAction(this.requestCode, this.fragment, continuation);
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        return ((AttachmentPickerAction) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result; on success the argument
        // carries no data.
        ResultKt.throwOnFailure(obj);
        ChatFragment chatFragment = this.fragment;
        int i = this.requestCode;
        if (i == 301) {
            if (chatFragment.getActivity() != null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    ComponentActivity activity = chatFragment.getActivity();
                    if (activity != null) {
                        // The result comes back through the activity with request code 0, not 301,
                        // and the chooser title is a fixed English string.
                        activity.startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 0);
                    }
                } catch (ActivityNotFoundException unused) {
                    // This is thrown when no installed app can handle the chooser; the user sees a
                    // short toast instead of a crash.
                    Toast.makeText(chatFragment.getActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (i == 302) {
            // A null activity is handled like a missing permission. The || short-circuits, so
            // requireActivity is reached only when an activity exists and cannot throw here.
            if (chatFragment.getActivity() == null || ContextCompat.checkSelfPermission(chatFragment.requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // When the system would show no rationale, the camera permission name is written
                // to the helper's preferences as both key and value. Any failure while writing is
                // logged and not rethrown.
                if (!chatFragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    try {
                        SharedPreferences.Editor editor = PermissionDialogHelper.getPreferences().edit();
                        editor.putString(Manifest.permission.CAMERA, Manifest.permission.CAMERA);
                        editor.apply();
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                    }
                }
            } else {
                // The camera opens only when its permission is already granted.
                chatFragment.openCamera();
            }
        }
        return Unit.INSTANCE;
    }
}
