/*
 * Turns a Context into a no-argument action. Kind 0 starts MainActivity from that context and
 * returns Unit. Any other kind passes the context to the chat class's static d method and returns
 * that call's result instead of Unit.
 */
package actions;

import android.content.Context;
import android.content.Intent;

import com.obtarix.routemap.ui.main.MainActivity;
import com.zoho.livechat.android.ZohoLiveChat;

import kotlin.jvm.functions.Function0;

import runtime.Unit;

public final class LaunchAction implements Function0 {
    public final int kind;
    public final Context context;

    public LaunchAction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Context context = this.context;
                context.startActivity(new Intent(context, MainActivity.class));
                return Unit.INSTANCE;
            default:
                return ZohoLiveChat.d(this.context);
        }
    }
}
