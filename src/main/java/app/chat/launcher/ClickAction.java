package app.chat.launcher;

import android.view.View;

import app.lang.Result;
import app.lang.Unit;
import app.results.ResultKt;
import app.ui.actions.ActivityTracker;

import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.android.tracking.UTSUtil;

public final class ClickAction implements View.OnClickListener {
    public final int action;

    public ClickAction(int i) {
        this.action = i;
    }

    private final void handleClick(View view) {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Object result;
                try {
                    // The chat opens on whatever activity the tracker currently holds.
                    LiveChatUtil.openChat(ActivityTracker.currentActivity, false, true, UTSUtil.shouldWaitForWidgetInteractionTrigger(), true);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                // The try block either yields Unit or captures the Throwable, so only a captured
                // failure gets logged.
                Throwable e = Result.exceptionOrNull(result);
                if (e != null) {
                    LiveChatUtil.log(e);
                    return;
                }
                return;
            case 1:
                LiveChatUtil.openUrl("https://mobilisten.io/");
                return;
            case 2:
                LiveChatUtil.openUrl("https://mobilisten.io/");
                return;
            default:
                return;
        }
    }
}
