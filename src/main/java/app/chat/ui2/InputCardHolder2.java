/*
 * Shows a chat message card that asks for a phone number, with a country code box beside the text
 * field, and keeps what the user types in the adapter's inputValues map so the text survives
 * rebinding. bind decides whether the input row is shown and fills it from earlier typed text,
 * from the card's own value and code, or from a code guessed from the device, then flags a number
 * that fails the phone pattern. Typing writes the map through onTextChanged and hides the error
 * through afterTextChanged. The TelephoneSubmitListener set on the send row reads the same map,
 * then either sends the number or calls showError.
 */
package app.chat.ui2;

import app.chat.ChatAdapter;
import app.chat.ui.ChatFragment;
import app.dispatch.TaskRunnable;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.chat.launcher.ClickAction;
import app.util.JsonUtil;
import app.images.ImageLoader;
import app.chat.ChatFlags;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

public final class InputCardHolder2
extends BaseMessageHolder
implements TextWatcher {
    public final ImageView displayImage;
    public final LinearLayout submitLayout;
    public final TextView countryCodeView;
    public final ImageView iconView;
    public final EditText inputField;
    public final LinearLayout inputContainer;
    public final RelativeLayout inputRow;
    public final TextView errorView;
    public final TextView statusView;
    /**
     * Receives the finished number through sendMessage when the send row is clicked.
     */
    public final ChatFragment actionHandler;
    /**
     * Shared adapter state: inputValues holds the "value" and "ccode" keys, is written here and by
     * the submit listener, and is set back to null after a send.
     */
    public final ChatAdapter inputState;

    /**
     * Looks up every child view once, so bind only sets content and never searches the tree. It
     * also gives the text views and the input field the shared typeface.
     */
    public InputCardHolder2(ConstraintLayout contentRoot, ConstraintLayout bubbleContainer, ChatFragment actionHandler, ChatAdapter inputState, ChatFragment chatFragment) {
        super(contentRoot, chatFragment);
        this.bubbleLayout = bubbleContainer;
        this.actionHandler = actionHandler;
        this.inputState = inputState;
        this.displayImage = (ImageView) contentRoot.findViewById(R.id.siq_input_card_image);
        this.submitLayout = (LinearLayout) contentRoot.findViewById(R.id.siq_phone_card_country);
        this.countryCodeView = (TextView) contentRoot.findViewById(R.id.siq_phone_card_country_code);
        this.countryCodeView.setTypeface(ChatFlags.typeface);
        this.iconView = (ImageView) contentRoot.findViewById(R.id.siq_phone_card_arrow);
        this.inputField = (EditText) contentRoot.findViewById(R.id.siq_phone_card_input);
        this.inputField.setBackground(com.zoho.livechat.android.utils.m.f(com.zoho.livechat.android.utils.m.g(this.inputField.getContext(), R.attr.chat_card_button_bg), 0, 0, ChatFlags.dpToPx(4.0F)));
        this.inputField.setTypeface(ChatFlags.typeface);
        registerInputField(this.inputField);
        this.inputContainer = (LinearLayout) contentRoot.findViewById(R.id.siq_phone_card_container);
        this.inputRow = (RelativeLayout) contentRoot.findViewById(R.id.siq_phone_card_send);
        this.errorView = (TextView) contentRoot.findViewById(R.id.siq_phone_card_error);
        this.errorView.setTypeface(ChatFlags.typeface);
        this.statusView = (TextView) contentRoot.findViewById(R.id.siq_phone_card_status);
        this.statusView.setTypeface(ChatFlags.typeface);
    }

    /**
     * Picks a dialing code from the network country, or from the locale country when the network
     * gives null. It returns "+1" when nothing is found. For example, an ISO code "in" is
     * uppercased to "IN" and yields "+91".
     */
    public String detectCountryCode() {
        String cdnat = null;
        String tnat = null;
        try {
            TelephonyManager tndt = (TelephonyManager) this.inputField.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            tnat = tndt != null ? tndt.getNetworkCountryIso() : null;
            // Only null falls back to the locale. An empty ISO string is kept, finds no table
            // entry, and ends as "+1".
            if (tnat == null) {
                tnat = this.inputField.getContext().getResources().getConfiguration().locale.getCountry();
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        // Lazily builds the country to dialing code table
        if (com.zoho.livechat.android.utils.m.c == null) {
            com.zoho.livechat.android.utils.m.c = (Hashtable) JsonUtil.INSTANCE.parseJsonString("{\"TL\":\"+670\",\"TK\":\"+690\",\"TJ\":\"+992\",\"TH\":\"+66\",\"TG\":\"+228\",\"GY\":\"+592\",\"TD\":\"+235\",\"TC\":\"+1-649\",\"GW\":\"+245\",\"GU\":\"+1-671\",\"GT\":\"+502\",\"GR\":\"+30\",\"GQ\":\"+240\",\"GP\":\"+590\",\"SZ\":\"+268\",\"SY\":\"+963\",\"GN\":\"+224\",\"SX\":\"+599\",\"GM\":\"+220\",\"GL\":\"+299\",\"SV\":\"+503\",\"ST\":\"+239\",\"GI\":\"+350\",\"SS\":\"+211\",\"GH\":\"+233\",\"SR\":\"+597\",\"GG\":\"+44-1481\",\"GF\":\"+594\",\"GE\":\"+995\",\"GD\":\"+1-473\",\"SO\":\"+252\",\"SN\":\"+221\",\"SM\":\"+378\",\"GB\":\"+44\",\"SL\":\"+232\",\"GA\":\"+241\",\"SK\":\"+421\",\"SJ\":\"+47\",\"SI\":\"+386\",\"SH\":\"+290\",\"SG\":\"+65\",\"SE\":\"+46\",\"SD\":\"+249\",\"SC\":\"+248\",\"SB\":\"+677\",\"SA\":\"+966\",\"FR\":\"+33\",\"FO\":\"+298\",\"FM\":\"+691\",\"RW\":\"+250\",\"FK\":\"+500\",\"FJ\":\"+679\",\"RU\":\"+7\",\"FI\":\"+358\",\"RS\":\"+381\",\"RO\":\"+40\",\"RE\":\"+262\",\"ET\":\"+251\",\"ES\":\"+34\",\"ER\":\"+291\",\"EH\":\"+212\",\"EG\":\"+20\",\"EE\":\"+372\",\"EC\":\"+593\",\"DZ\":\"+213\",\"QA\":\"+974\",\"DO\":\"+1-809\",\"PY\":\"+595\",\"DM\":\"+1-767\",\"PW\":\"+680\",\"DK\":\"+45\",\"DJ\":\"+253\",\"PT\":\"+351\",\"PS\":\"+970\",\"PR\":\"+1-787\",\"DE\":\"+49\",\"PN\":\"+870\",\"PM\":\"+508\",\"PL\":\"+48\",\"PK\":\"+92\",\"PH\":\"+63\",\"PG\":\"+675\",\"CZ\":\"+420\",\"PF\":\"+689\",\"CY\":\"+357\",\"PE\":\"+51\",\"CX\":\"+61\",\"CW\":\"+599\",\"CV\":\"+238\",\"CU\":\"+53\",\"PA\":\"+507\",\"CR\":\"+506\",\"CO\":\"+57\",\"CN\":\"+86\",\"CM\":\"+237\",\"CL\":\"+56\",\"CK\":\"+682\",\"CI\":\"+225\",\"CH\":\"+41\",\"CG\":\"+242\",\"CF\":\"+236\",\"CD\":\"+243\",\"CC\":\"+61\",\"OM\":\"+968\",\"CA\":\"+1\",\"BZ\":\"+501\",\"BY\":\"+375\",\"BW\":\"+267\",\"BT\":\"+975\",\"BS\":\"+1-242\",\"BR\":\"+55\",\"BQ\":\"+599\",\"BO\":\"+591\",\"NZ\":\"+64\",\"BN\":\"+673\",\"BM\":\"+1-441\",\"BL\":\"+590\",\"BJ\":\"+229\",\"NU\":\"+683\",\"BI\":\"+257\",\"BH\":\"+973\",\"BG\":\"+359\",\"NR\":\"+674\",\"BF\":\"+226\",\"BE\":\"+32\",\"NP\":\"+977\",\"BD\":\"+880\",\"NO\":\"+47\",\"BB\":\"+1-246\",\"BA\":\"+387\",\"NL\":\"+31\",\"ZW\":\"+263\",\"NI\":\"+505\",\"NG\":\"+234\",\"AZ\":\"+994\",\"NF\":\"+672\",\"NE\":\"+227\",\"AX\":\"+358-18\",\"AW\":\"+297\",\"NC\":\"+687\",\"ZM\":\"+260\",\"AU\":\"+61\",\"NA\":\"+264\",\"AT\":\"+43\",\"AS\":\"+1-684\",\"AR\":\"+54\",\"MZ\":\"+258\",\"AO\":\"+244\",\"MY\":\"+60\",\"AM\":\"+374\",\"MX\":\"+52\",\"AL\":\"+355\",\"MW\":\"+265\",\"MV\":\"+960\",\"MU\":\"+230\",\"ZA\":\"+27\",\"AI\":\"+1-264\",\"MT\":\"+356\",\"MS\":\"+1-664\",\"AG\":\"+1-268\",\"MR\":\"+222\",\"AF\":\"+93\",\"MQ\":\"+596\",\"AE\":\"+971\",\"MP\":\"+1-670\",\"AD\":\"+376\",\"MO\":\"+853\",\"MN\":\"+976\",\"MM\":\"+95\",\"ML\":\"+223\",\"MK\":\"+389\",\"YT\":\"+262\",\"MH\":\"+692\",\"MG\":\"+261\",\"MF\":\"+590\",\"ME\":\"+382\",\"MD\":\"+373\",\"MC\":\"+377\",\"MA\":\"+212\",\"LY\":\"+218\",\"YE\":\"+967\",\"LV\":\"+371\",\"LU\":\"+352\",\"LT\":\"+370\",\"LS\":\"+266\",\"LR\":\"+231\",\"LK\":\"+94\",\"LI\":\"+423\",\"LC\":\"+1-758\",\"LB\":\"+961\",\"LA\":\"+856\",\"KZ\":\"+7\",\"KY\":\"+1-345\",\"KW\":\"+965\",\"KR\":\"+82\",\"KP\":\"+850\",\"KN\":\"+1-869\",\"KM\":\"+269\",\"KI\":\"+686\",\"KH\":\"+855\",\"WS\":\"+685\",\"KG\":\"+996\",\"KE\":\"+254\",\"WF\":\"+681\",\"JP\":\"+81\",\"JO\":\"+962\",\"JM\":\"+1-876\",\"VU\":\"+678\",\"JE\":\"+44-1534\",\"VN\":\"+84\",\"VI\":\"+1-340\",\"VG\":\"+1-284\",\"VE\":\"+58\",\"VC\":\"+1-784\",\"VA\":\"+379\",\"IT\":\"+39\",\"IS\":\"+354\",\"IR\":\"+98\",\"IQ\":\"+964\",\"IO\":\"+246\",\"UZ\":\"+998\",\"IN\":\"+91\",\"UY\":\"+598\",\"IM\":\"+44-1624\",\"IL\":\"+972\",\"US\":\"+1\",\"IE\":\"+353\",\"ID\":\"+62\",\"UM\":\"+1\",\"UG\":\"+256\",\"UA\":\"+380\",\"HU\":\"+36\",\"HT\":\"+509\",\"HR\":\"+385\",\"TZ\":\"+255\",\"HN\":\"+504\",\"TW\":\"+886\",\"TV\":\"+688\",\"HK\":\"+852\",\"TT\":\"+1-868\",\"TR\":\"+90\",\"TO\":\"+676\",\"TN\":\"+216\",\"TM\":\"+993\"}");
        }
        // Keys in the table are upper case, so a lowercase ISO code must be uppercased before the
        // lookup.
        if (tnat != null && com.zoho.livechat.android.utils.m.c.containsKey(tnat.toUpperCase())) {
            cdnat = (String) com.zoho.livechat.android.utils.m.c.get(tnat.toUpperCase());
        }
        // Covers a missing country, a country absent from the table, and a blank entry.
        if (cdnat == null || cdnat.trim().length() == 0) {
            cdnat = "+1";
        }
        return cdnat;
    }

    /**
     * With show set to true, meta must be non-null, because it is read at once. With show set to
     * false, meta is never touched.
     */
    public void showError(Message.Meta meta, boolean show) {
        if (show) {
            this.errorView.setVisibility(View.VISIBLE);
            // When the card has no input card section, the error view is made visible but keeps
            // whatever text it last had.
            if (meta.getInputCard() != null) {
                List err = meta.getInputCard().getError();
                if (err != null && err.size() > 0) {
                    // Only the first listed error is shown. Further entries are ignored.
                    String errorMsg = String.valueOf(err.get(0));
                    this.errorView.setText((CharSequence)errorMsg);
                } else {
                    this.errorView.setText(R.string.livechat_form_invalid_phone);
                }
            }
        } else {
            this.errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Any edit hides the error, so a message from the last check disappears as soon as the user
     * types.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        this.errorView.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Each change stores the whole current text and the code now shown, so the map always pairs a
     * number with its displayed code. The map is created here on the first keystroke if the
     * adapter had none.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Hashtable<String, String> hashtable = this.inputState.inputValues == null ? new Hashtable<>() : this.inputState.inputValues;
        hashtable.put("value", charSequence.toString());
        hashtable.put("ccode", this.countryCodeView.getText().toString());
        this.inputState.inputValues = hashtable;
    }

    /**
     * A rebind runs this again, so the state must come from the message and the shared map rather
     * than from what the recycled views last showed.
     */
    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        // The XOR with true negates isLastMessage: the last message gets false, and every earlier
        // one gets true.
        ChatAdapter.bindContent(this.getContentView(), message.getContent(), message, this.isOwnMessage(), message.isLastMessage() ^ true);
        ImageView imageView = this.iconView;
        imageView.setColorFilter(com.zoho.livechat.android.utils.m.g(imageView.getContext(), R.attr.chat_card_arrow_icon));
        // bl ends up true only when there is no display image and the input row is hidden. It is
        // then handed to bindStatus.
        boolean bl = false;
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null) {
            this.displayImage.setVisibility(View.VISIBLE);
            ImageLoader.load(this.displayImage, message.getMeta().getDisplayCard().getImage(), 10.0f);
            bl = false;
        } else {
            this.displayImage.setVisibility(View.GONE);
            bl = true;
        }
        this.displayImage.setOnClickListener(new ClickAction(11, this, message));
        // The input row appears only on the last message, only while the chat status is 2, 5 or 6,
        // and only when the card defines an input card section. Otherwise it is hidden.
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) && message.getMeta() != null && message.getMeta().getInputCard() != null) {
            boolean isnvld;
            this.inputContainer.setVisibility(View.VISIBLE);
            String placeHolder = message.getMeta().getInputCard().getPlaceholder();
            this.inputField.setHint((CharSequence)placeHolder);
            Hashtable hashtable = this.inputState.inputValues;
            String existingInput = null;
            String existingCode = null;
            if (hashtable != null) {
                existingInput = (String)hashtable.get("value");
                existingCode = (String)hashtable.get("ccode");
            }
            ArrayList countryList = com.zoho.livechat.android.utils.m.h();
            // Text the user already typed wins over the card's preset values. Its stored code is
            // restored with it, so a rebind does not reset the field.
            if (existingInput != null && existingInput.length() > 0) {
                this.countryCodeView.setText((CharSequence)existingCode);
                this.inputField.setText((CharSequence)existingInput);
                this.inputField.setSelection(this.inputField.getText().toString().length());
            } else if (message.getMeta() != null && message.getMeta().getInputCard() != null && (message.getMeta().getInputCard().getValue() != null || message.getMeta().getInputCard().getCountryCode() != null)) {
                Hashtable cdnt = new Hashtable();
                String numc = message.getMeta().getInputCard().getValue();
                if (numc != null) {
                    // Strips a code already included in the number. For example, value
                    // "+919876543210" with code "+91" becomes "9876543210", and the code goes into
                    // the separate box.
                    if (message.getMeta().getInputCard().getCountryCode() != null && numc.contains(message.getMeta().getInputCard().getCountryCode())) {
                        numc = numc.replace(message.getMeta().getInputCard().getCountryCode(), "");
                    }
                    cdnt.put("value", numc);
                }
                String code;
                // The map gets only the card's own code; a detected one is shown, then stored by
                // the onTextChanged that setText fires below.
                if (message.getMeta().getInputCard().getCountryCode() != null) {
                    cdnt.put("ccode", message.getMeta().getInputCard().getCountryCode());
                    code = message.getMeta().getInputCard().getCountryCode();
                } else {
                    code = this.detectCountryCode();
                }
                // Stored before setText, so the onTextChanged fired by setText writes into this
                // map; the code is shown first, so it stores this code, not the one shown before.
                this.inputState.inputValues = cdnt;
                this.countryCodeView.setText((CharSequence)code);
                this.inputField.setText((CharSequence)numc);
                this.inputField.setSelection(this.inputField.getText().toString().length());
            } else {
                // With no typed or preset input, the field is cleared and the box shows the
                // detected code.
                this.inputField.setText(null);
                this.countryCodeView.setText((CharSequence)this.detectCountryCode());
            }
            // The task runs later through the view's message queue, after this bind returns.
            this.inputField.post(new TaskRunnable(this, 2));
            String enteredContact = this.inputField.getText().toString().trim();
            // An empty field never shows an error. Only the field text is checked here, without
            // the country code; the submit check adds the code in front. For example, "12ab" fails
            // the pattern and shows the error, while "9876543210" matches the 8 to 11 digit
            // branch.
            isnvld = enteredContact.length() > 0 && !Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))").matcher(enteredContact).matches();
            this.showError(message.getMeta(), isnvld);
            BaseMessageHolder.styleInputField(this.inputField);
            applyRoundedBackground(this.inputRow, ChatFlags.dpToPx(3.0f), R.attr.chat_accent_color);
            applyRoundedBackground(this.inputField, ChatFlags.dpToPx(3.0f), R.attr.chat_card_button_bg);
            applyRoundedBackground(this.submitLayout, ChatFlags.dpToPx(3.0f), R.attr.chat_card_button_bg);
            // A new listener is made on every bind so that it holds the message being shown now.
            this.inputRow.setOnClickListener(new TelephoneSubmitListener(this, message));
            this.submitLayout.setOnClickListener(new ClickAction(12, this, countryList));
            bl = false;
        } else {
            this.inputContainer.setVisibility(View.GONE);
        }
        // bl is false whenever an image or the input row was shown.
        bindStatus(message, bl, this.statusView);
    }
}
