/*
 * Runs one of three either-or actions, chosen by kind, with flag picking the branch. target and
 * action hold different types for each kind and are cast only when invoke runs, so a mismatch
 * fails at that point.
 */
package actions;

import a0.Z_2;

import android.content.Context;
import android.content.Intent;

import com.obtarix.routemap.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements Function0 {
    public final int kind;
    public final boolean flag;
    public final Object target;
    public final Object action;

    public ConditionalAction(int i, Object obj, Object obj2, boolean z) {
        this.kind = i;
        this.flag = z;
        this.target = obj;
        this.action = obj2;
    }

    /**
     * Always builds kind 2. The state goes into target and the callback into action, which is the
     * reverse of kind 1, where the Z_2 is read from action.
     */
    public ConditionalAction(boolean z, Function0 function0, Z_2 state) {
        this.kind = 2;
        this.flag = z;
        this.action = function0;
        this.target = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0: a true flag passes target and a fixed key to z3.v_2.k; a false flag runs
                // the stored Function0 instead.
                if (this.flag) {
                    z3.v_2.k((z3.v_2) this.target, "industry_survey");
                } else {
                    ((Function0) this.action).invoke();
                }
                return Unit.INSTANCE;
            case 1:
                if (this.flag) {
                    ((Z_2) this.action).setValue(Boolean.TRUE);
                } else {
                    // Kind 1 with a false flag opens MainActivity, using target as the Context
                    // that starts it.
                    Context context = (Context) this.target;
                    context.startActivity(new Intent(context, (Class<?>) MainActivity.class));
                }
                return Unit.INSTANCE;
            default:
                // Only a false flag acts here. The state is set to TRUE before the callback runs,
                // and a true flag does nothing at all.
                if (!this.flag) {
                    ((Z_2) this.target).setValue(Boolean.TRUE);
                    ((Function0) this.action).invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
