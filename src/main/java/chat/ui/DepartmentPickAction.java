/*
 * A Kotlin one-argument function written in Java, which is why invoke returns Unit.INSTANCE
 * itself; the sheet and the click handler arrive through the constructor, and each call dismisses
 * the sheet whatever department it gets, null included.
 */
package chat.ui;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Row action of the department sheet that ClickHandler opens from the article screen: picking a
 * department closes the sheet. The handler is kept so the choice can reach the screen it came
 * from.
 */
public final class DepartmentPickAction implements Function1<Object, Unit> {
    public final ClickHandler handler;
    public final BottomSheetDialog dialog;

    public DepartmentPickAction(ClickHandler handler, BottomSheetDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(Object department) {
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
