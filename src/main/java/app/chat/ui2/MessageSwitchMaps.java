/*
 * Holds two lookup tables, each indexed by an enum constant's ordinal and giving a small case
 * number: 1 to 4 for the listed Message.e_2 constants and 1 to 5 for the listed Message.f_2
 * constants. Any constant not listed keeps 0, because new int arrays start zeroed. Both arrays are
 * filled once, in the static block, when the class is first used.
 */
package app.chat.ui2;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public abstract class MessageSwitchMaps {
    public static final int[] $SwitchMap$com$zoho$livechat$android$modules$messages$domain$entities$Message$e_2;
    public static final int[] $SwitchMap$com$zoho$livechat$android$modules$messages$domain$entities$Message$f_2;

    static {
        int[] statusOrdinals = new int[Message.e_2.values().length];
        // Each entry is guarded on its own, so a constant missing at run time raises
        // NoSuchFieldError for that entry only. The entry then stays 0, and the remaining entries
        // are still filled.
        try {
            statusOrdinals[Message.e_2.Sent.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusOrdinals[Message.e_2.WaitingForWms.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusOrdinals[Message.e_2.Sending.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusOrdinals[Message.e_2.Uploading.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$zoho$livechat$android$modules$messages$domain$entities$Message$e_2 = statusOrdinals;
        int[] typeOrdinals = new int[Message.f_2.values().length];
        try {
            typeOrdinals[Message.f_2.Image.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            typeOrdinals[Message.f_2.Video.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            typeOrdinals[Message.f_2.Audio.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            typeOrdinals[Message.f_2.File.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            typeOrdinals[Message.f_2.Article.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$zoho$livechat$android$modules$messages$domain$entities$Message$f_2 = typeOrdinals;
    }
}
