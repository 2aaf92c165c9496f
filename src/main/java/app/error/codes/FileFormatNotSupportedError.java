/*
 * Error with code 1065 and the chat_error_file_format message, which the 1066 content-type error
 * also uses.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class FileFormatNotSupportedError extends ErrorCode {
    public static final FileFormatNotSupportedError INSTANCE = new FileFormatNotSupportedError(1065, R.string.chat_error_file_format);

    public FileFormatNotSupportedError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "FileFormatNotSupported";
    }

    public int hashCode() {
        return 430737377;
    }

    /**
     * Equality is by class; the constant hashCode keeps hash lookups consistent with it.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof FileFormatNotSupportedError);
    }
}
