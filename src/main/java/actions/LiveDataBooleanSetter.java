/*
 * Forwards a Boolean to one of two fields of a SliderViewModel, chosen by kind: 0 targets
 * stateMutable and any other value targets cursorMutable.
 */
package actions;

import com.obtarix.routemap.ui.intro.SliderViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LiveDataBooleanSetter implements Function1 {
    public final SliderViewModel model;

    public final int kind;

    public LiveDataBooleanSetter(SliderViewModel sliderViewModel, int i) {
        this.kind = i;
        this.model = sliderViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // In both cases getClass throws NullPointerException for null and the cast throws
            // ClassCastException for a non-Boolean, so j never receives either.
            case 0:
                ((Boolean) obj).getClass();
                this.model.stateMutable.j((Boolean) obj);
                return Unit.INSTANCE;
            default:
                ((Boolean) obj).getClass();
                this.model.cursorMutable.j((Boolean) obj);
                return Unit.INSTANCE;
        }
    }
}
