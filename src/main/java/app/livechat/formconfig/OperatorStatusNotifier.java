/*
 * Fires the SalesIQ OPERATOR_ONLINE or OPERATOR_OFFLINE event for the given status, comparing it
 * with the status last recorded in L_2.u and then recording the new one.
 */
package app.livechat.formconfig;

import com.zoho.livechat.android.utils.L_2;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class OperatorStatusNotifier implements Runnable {
    public final boolean online;

    public OperatorStatusNotifier(boolean online) {
        this.online = online;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Exception e;
        Boolean bool;
        try {
            // A null value means no status has been recorded yet, so the first run always
            // notifies.
            bool = L_2.u;
            try {
                boolean booleanValue = this.online;
                // Only notify listeners when the operator status actually changes
                if (bool != null && booleanValue == bool.booleanValue()) {
                    return;
                }
                if (booleanValue) {
                    LiveChatUtil.triggerSalesIQListener("OPERATOR_ONLINE", null, null);
                } else {
                    LiveChatUtil.triggerSalesIQListener("OPERATOR_OFFLINE", null, null);
                }
                // The status is recorded after the trigger. If the trigger throws, the old value
                // stays, and the next run with the same status notifies again.
                L_2.u = Boolean.valueOf(booleanValue);
            } catch (Exception e2) {
                e = e2;
                LiveChatUtil.log(e);
            }
        } catch (Exception e3) {
            e = e3;
            LiveChatUtil.log(e);
        }
    }
}
