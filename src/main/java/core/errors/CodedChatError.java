/*
 * Error whose code, message and details are all chosen from an integer kind, while the caller's
 * string is kept as detail. The constructor fills the base fields through three static lookups
 * keyed by kind. The overrides then decide, per kind, whether getMessage and getDetails return the
 * stored detail, a fixed text or the base value.
 */
package core.errors;

public final class CodedChatError extends ChatError {

    public final int kind;
    public final String detail;

    /**
     * The code argument is not used as the error code. It is stored as detail, and becomes the
     * base details only for kind 12.
     */
    public CodedChatError(String code, int kind) {
        super(codeFor(kind), messageFor(kind), detailsFor(kind, code));
        this.kind = kind;
        this.detail = code;
    }


    @Override
    public String getMessage() {

        // Kinds 0, 1, 6 to 9, 13, 14 and 15 return the detail, and kind 10 returns a fixed text.
        // Any other kind, such as 3, falls back to the message chosen by messageFor, which is null
        // for most kinds.
        switch (kind) {
            case 0: return this.detail;
            case 6: return this.detail;
            case 7: return this.detail;
            case 1: return this.detail;
            case 8: return this.detail;
            case 9: return this.detail;
            case 14: return this.detail;
            case 15: return this.detail;
            case 10: return "MessagesSyncData is null on mapData of syncMessages in MessagesRepository";
            case 13: return this.detail;
        }

        return super.getMessage();


    }

    @Override
    public String getDetails() {
        // Kinds 2 to 5, 10 to 12, 16 and 17 return the detail. Every other kind reaches the base
        // details, which are null for all of them because only kind 12 sets them.
        switch (this.kind) {
            case 3: case 4: case 5: case 2: return this.detail;
            case 11: case 12: return this.detail;
            case 16: return this.detail;
            case 17: return this.detail;
            case 10: return this.detail;
        }
        return super.getDetails();
    }

    // utils

    private static String codeFor(int kind) {

        // Any kind outside 1 to 17, including 0 and negative values, falls through to the final
        // code below.
        switch (kind) {
            case 1: return "bot_trigger_waiting_timed_out";
            case 2: return "device_config_exception";
            case 3: return "encrypted_shared_preferences_creation_failed";
            case 4: return"encrypted_shared_preferences_deletion_failed";
            case 5: return"encrypted_shared_preferences_master_key_creation_failed";
            case 6: return"get_messages_zldt_is_null";
            case 7: return "get_messages_insufficient_data";
            case 8: return "join_conversation_insufficient_data";
            case 9: return "open_conversation_insufficient_data";
            case 10: return "messages_sync_data_exception";
            case 11: return "application_context";
            case 12: return "application_context_from_attach_info";
            case 13: return "null_screen_name";
            case 14: return "null_response_from_open_conversation";
            case 15: return "tried_to_create_duplicate_conversation";
            case 16: return "visitor_failure_guest_acknowledged";
            case 17: return "visitor_failure_re_registration_acknowledged";
        }

        return "bot_trigger_received_after_timed_out";
    }

    private static String messageFor(int code) {
        // Only kinds 3, 4, 5, 11 and 12 get a base message; every other kind leaves it null.
        switch (code) {
            case 11:
            case 12: return "Application context from MobilistenInitProvider.kt is null";
            case 3: return "EncryptedSharedPreferences creation failed";
            case 4: return"EncryptedSharedPreferences deletion failed";
            case 5: return "EncryptedSharedPreferences master key creation failed";
        }

        return null;
    }

    private static String detailsFor(int code, String string) {
        // Example: kind 12 with string "x" stores "x" as base details; any other kind stores null.
        switch (code) {
            case 12: return string;
        }

        return null;
    }
}
