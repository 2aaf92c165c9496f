/*
 * Captures a labeled text field's arguments and replays the call whenever it is invoked with a
 * composer, returning Unit.
 */
package app.ui;

import androidx.compose.ui.text.input.TextFieldValue;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class TitleLambda implements Function2 {
    public final String title;
    public final TextFieldValue style;
    public final Modifier modifier;
    public final Function1 onTitleClick;

    public TitleLambda(String title, TextFieldValue style, Modifier modifier, Function1 onTitleClick, int changed) {
        this.title = title;
        this.style = style;
        this.modifier = modifier;
        this.onTitleClick = onTitleClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The second argument only needs to be a non-null Integer and its value is ignored; a
        // fixed constant supplies the change flags, and title, style, modifier and callback pass
        // through in their stored order.
        int changed = RecomposeScopeImplKt.updateChangedFlags(385);
        SheetComponentsKt.LabeledTextField(title, style, modifier, onTitleClick, composer, changed);
        return Unit.INSTANCE;
    }
}
