/*
 * Turns slider movements into the text shown by a SliderInputView, for either a single-value
 * slider or a range slider whose positions index into the message's input values.
 */
package app.chat.ui2

import android.view.View
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import java.text.NumberFormat
import java.util.Locale

class SliderValueListener(
    val owner: SliderInputView,
    val sliderType: Int
) {

    /**
     * For a range, each thumb position is truncated to an index into getInputValues, whose entries
     * must parse as integers. With values 1000, 2000, 5000 and thumbs at 0.0 and 2.0, the label
     * reads 1,000 - 5,000 in an English locale. Fewer than two thumbs leave the label unchanged. A
     * single value is truncated, so 3.7 becomes 3.
     */
    fun onValueChanged(slider: View, value: Float) {
        // Type 0 is a single-value slider, any other type a range slider
        if (sliderType == 0) {
            val slider = slider as Slider
            owner.updateSelectedValue(value.toInt())
        } else {
            val range = slider as RangeSlider
            val ranges = range.values.map(Float::toInt)
            if (ranges.size > 1) {
                val values = SliderInputView.getInputValues(owner.message)
                val number = NumberFormat.getInstance(Locale.getDefault())
                val selectedValue =
                    number.format(values[ranges[0]].toString().toInt()) + " - " + number.format(
                        values[ranges[1]].toString().toInt()
                    )
                owner.selectedValue.text = selectedValue
            }
        }
    }
}
