// Stand-in for Material's BaseSlider (its label list is private): the slider view whose value
// labels SwitchingAnimatorListener's case 4 removes from the content overlay.
package widgetinternals

import android.content.Context
import android.view.View
import com.google.android.material.tooltip.TooltipDrawable

abstract class SliderLabelsInternals(context: Context) : View(context) {
    abstract val labels: List<TooltipDrawable>
}
