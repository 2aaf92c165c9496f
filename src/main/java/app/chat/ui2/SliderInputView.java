/*
 * Binds a slider input card whose choices come from the input card's value list. On the chat's
 * last message, with chat status 2, 5 or 6, it shows either a single slider or a range slider,
 * chosen by inputType. The slider is styled from the slider accent colour and stepped by 1 over
 * the indices 0 to size minus 1. The ends are labelled with the first and last values. A single
 * slider also shows the chosen value through updateSelectedValue. Otherwise the slider content and
 * footer are hidden.
 */
package app.chat.ui2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.m;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatAdapter;
import app.chat.ChatFlags;
import app.views.ViewUtils;
import app.images.ImageLoader;

public final class SliderInputView extends BaseMessageHolder {
    public TextView selectedValue;
    public TextView minLabel;
    public TextView maxLabel;
    public ConstraintLayout container;
    public ImageView image;
    public RangeSlider rangeSlider;
    public Slider slider;
    /**
     * WidgetSlider selects the single slider; any other value, including null, selects the range
     * slider.
     */
    public Message.Type inputType;
    public LinearLayout content;
    public LinearLayout footer;
    public TextView errorLabel;

    /**
     * Returns an empty list when the meta has no input card, but expects the meta itself to be
     * non-null.
     */
    public static List getInputValues(Message message) {
        return message.getMeta().getInputCard() != null ? message.getMeta().getInputCard().getValues() : new ArrayList();
    }

    /**
     * Index is a slider position, which is an index into the values list. Nothing is shown for an
     * empty list or a range slider.
     */
    public final void updateSelectedValue(int index) {
        List values = getInputValues(message);
        if (values.isEmpty() || inputType != Message.Type.WidgetSlider) {
            return;
        }
        String value = (String) values.get(index);
        selectedValue.setText(value);
    }

    @Override
    public final void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        setBubbleBackground(container, R.attr.chat_bubble_operator);
        TextView contentView = getContentView();
        String messageContent = message.getContent();
        boolean isUser = isOwnMessage();
        boolean isNotLastMessage = !message.isLastMessage();
        ChatAdapter.bindContent(contentView, messageContent, message, isUser, isNotLastMessage);
        boolean isImageHidden;
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null) {
            image.setVisibility(View.VISIBLE);
            isImageHidden = false;
            ImageLoader.loadRounded(image, message.getMeta().getDisplayCard().getImage(), 10.0f);
        } else {
            image.setVisibility(View.GONE);
            isImageHidden = true;
        }
        boolean isLastMessage = message.isLastMessage();
        LinearLayout contentView2 = this.content;
        LinearLayout footerView = this.footer;
        // Unlike the date input card, status 1 does not show the slider.
        if (isLastMessage && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            footerView.setVisibility(View.VISIBLE);
            contentView2.setVisibility(View.VISIBLE);

            int colorAccent = m.g(itemView.getContext(), R.attr.chat_slider_accent);
            int lightBackground = m.l(colorAccent, 14);
            int lightBorder = m.l(colorAccent, 54);
            int darkBorder = m.l(Color.WHITE, 54);
            List values = getInputValues(message);
            if (inputType == Message.Type.WidgetSlider) {
                ViewUtils.hide(rangeSlider);
                ViewUtils.show(slider);
                slider.setTickActiveTintList(ColorStateList.valueOf(darkBorder));
                slider.setTickInactiveTintList(ColorStateList.valueOf(lightBorder));
                slider.setTickTintList(ColorStateList.valueOf(darkBorder));
                slider.setTickActiveRadius(ChatFlags.dpToPx(2));
                slider.setTickInactiveRadius(ChatFlags.dpToPx(2));
                slider.setTrackTintList(ColorStateList.valueOf(lightBackground));
                slider.setTrackActiveTintList(ColorStateList.valueOf(colorAccent));
                slider.setTrackHeight(ChatFlags.dpToPx(4));
                slider.setThumbTintList(ColorStateList.valueOf(colorAccent));
                slider.setThumbRadius(ChatFlags.dpToPx(8));
                slider.setHaloRadius(ChatFlags.dpToPx(18));
                slider.setLabelBehavior(LabelFormatter.LABEL_GONE);
                slider.setStepSize(1.0f);
                slider.setValueFrom(0.0f);
                // Each step is one index into values. With 5 values the slider runs from 0 to 4.
                slider.setValueTo(values.size() - 1);
                if (message.getMeta() != null && message.getMeta().getInputCard() != null && message.getMeta().getInputCard().getDefaultValue() != null) {
                    String defaultValue = message.getMeta().getInputCard().getDefaultValue();
                    // The default is found by exact string match in values. A missing default, or
                    // no default, starts the slider at 0.
                    int defaultIndex = values.indexOf(defaultValue);
                    if (defaultIndex > -1) {
                        slider.setValue(defaultIndex);
                    } else {
                        slider.setValue(0.0f);
                    }
                } else {
                    slider.setValue(0.0f);
                }
                // Shows the value for the starting position, for example the third value when the
                // default sits at index 2.
                this.updateSelectedValue((int) slider.getValue());
            } else {
                ViewUtils.hide(slider);
                ViewUtils.show(rangeSlider);
                rangeSlider.setTickActiveTintList(ColorStateList.valueOf(darkBorder));
                rangeSlider.setTickInactiveTintList(ColorStateList.valueOf(lightBorder));
                rangeSlider.setTickTintList(ColorStateList.valueOf(darkBorder));
                rangeSlider.setTickActiveRadius(ChatFlags.dpToPx(2));
                rangeSlider.setTickInactiveRadius(ChatFlags.dpToPx(2));
                rangeSlider.setTrackTintList(ColorStateList.valueOf(lightBackground));
                rangeSlider.setTrackActiveTintList(ColorStateList.valueOf(colorAccent));
                rangeSlider.setTrackHeight(ChatFlags.dpToPx(4));
                rangeSlider.setThumbTintList(ColorStateList.valueOf(colorAccent));
                rangeSlider.setThumbRadius(ChatFlags.dpToPx(8));
                rangeSlider.setHaloRadius(ChatFlags.dpToPx(18));
                rangeSlider.setLabelBehavior(LabelFormatter.LABEL_GONE);
                rangeSlider.setStepSize(1.0f);
                rangeSlider.setValueFrom(0.0f);
                rangeSlider.setValueTo(values.size() - 1);
                // The range starts on the first two values only when there are at least two. The
                // minimum separation of 1 keeps the thumbs on different values.
                if (values.size() > 1) {
                    rangeSlider.setValues(0.0f, 1.0f);
                }
                rangeSlider.setMinSeparationValue(1.0f);
            }
            // A shown slider counts as content for updateStatus, even when the image is hidden.
            isImageHidden = false;
            // The end labels are the first and last values, so values A, B, C give A and C.
            String minValue = values.get(0).toString();
            minLabel.setText(minValue);
            String maxValue = values.get(values.size() - 1).toString();
            maxLabel.setText(maxValue);
        } else {
            contentView2.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        }
        // Status goes to errorLabel with the image-hidden flag worked out above.
        updateStatus(message, isImageHidden, errorLabel);
    }

    /** Fills the bubble with a rounded rectangle in the theme colour colorAttr. */
    public final void setBubbleBackground(View bubble, int colorAttr) {
        bubble.setBackground(m.f(m.g(bubble.getContext(), colorAttr), 0, 0, cornerRadius()));
    }

    public SliderInputView(View view) {
        super(view);
    }
}
