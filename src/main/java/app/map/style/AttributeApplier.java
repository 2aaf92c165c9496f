/*
 * A contract for a type that reads an AttributeSet, using a Context and a float.
 */
package app.map.style;

import android.content.Context;
import android.util.AttributeSet;

public interface AttributeApplier {
    void applyAttributes(Context context, AttributeSet attributeSet, float f);
}
