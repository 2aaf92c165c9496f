/*
 * A coroutine body that puts the current launcher icon into the chat bubble's ImageView. It reads
 * the drawable from LauncherManager's launcherConfig, loads a bundled resource when none is set,
 * and sets the icon view's padding to suit the chosen picture. The bubble is fetched afresh from
 * LauncherManager.getCurrentLauncher for each step, and the body completes without suspending.
 */
package app.chat.launcher;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.common.DrawableUtils;
import app.config.LauncherMode;
import app.continuations.Continuation2;
import app.coroutines.ContinuationImpl;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.lang.Unit;
import app.results.ResultKt;
import app.ui4.UiUtils;

import kotlinx.coroutines.CoroutineScope;

public final class IconRefreshCoroutine extends ContinuationImpl implements Function2 {
    public IconRefreshCoroutine(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // create always passes 2 as the constructor number, whatever number this instance was
        // built with.
        return new IconRefreshCoroutine(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((IconRefreshCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        LauncherMode launcherMode = LauncherManager.launcherConfig;
        Drawable picture = launcherMode != null ? launcherMode.iconDrawable : null;
        // With no configured drawable, the bundled resource is loaded and the icon view gets 15 dp
        // padding on every side, so the fallback picture sits inset. A configured drawable instead
        // gets zero padding, so it fills the view.
        if (picture == null) {
            LauncherManager launcherManagerINSTANCE = LauncherManager.INSTANCE;
            picture = DrawableUtils.loadDrawable(LauncherManager.getApplication(), 2131231287);
            int iDpToPxInt = UiUtils.dpToPxInt(15);
            ChatBubble chatBubble = LauncherManager.getCurrentLauncher();
            if (chatBubble != null) {
                View iconView = chatBubble.iconView;
                if (iconView != null) {
                    iconView.setPadding(iDpToPxInt, iDpToPxInt, iDpToPxInt, iDpToPxInt);
                }
            }
        } else {
            LauncherManager launcherManagerINSTANCE2 = LauncherManager.INSTANCE;
            ChatBubble chatBubble2 = LauncherManager.getCurrentLauncher();
            if (chatBubble2 != null) {
                View iconView2 = chatBubble2.iconView;
                if (iconView2 != null) {
                    iconView2.setPadding(0, 0, 0, 0);
                }
            }
        }
        LauncherManager launcherManagerINSTANCE3 = LauncherManager.INSTANCE;
        ChatBubble chatBubble3 = LauncherManager.getCurrentLauncher();
        if (chatBubble3 != null) {
            ImageView imageView = chatBubble3.iconView;
            if (imageView != null) {
                // The picture may still be null here if the resource failed to load, and it is set
                // as given.
                imageView.setImageDrawable(picture);
                return Unit.INSTANCE;
            }
        }
        // When there is no bubble or no icon view, the body returns null instead of Unit, so the
        // caller gets a different result in that case.
        return null;
    }
}
