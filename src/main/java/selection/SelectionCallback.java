/*
 * A one-method listener for choice cards. It receives the currently picked values as a raw,
 * unparameterised List, together with a callback reference.
 */
package selection;

import java.util.List;

/**
 * Told whenever the picked options of a choice card change, so the card can update its submit
 * button. The callback passes itself along as the second argument.
 */
public interface SelectionCallback {
    void onSelectionChanged(List selectedValues, SelectionCallback callback);
}
