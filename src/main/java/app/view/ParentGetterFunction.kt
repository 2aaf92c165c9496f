/*
 * ViewParent.getParent is held as a function value, and it yields null at the root.
 */
package app.view

import android.view.ViewParent

object ParentGetterFunction {
    val PARENT_GETTER: (ViewParent) -> ViewParent? = ViewParent::getParent
}
