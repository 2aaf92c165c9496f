/*
 * Error with code 1066; it shares the chat_error_file_format message with
 * FileFormatNotSupportedError, which uses 1065.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class FileContentTypeNotSupportedError extends ErrorCode {
    public static final FileContentTypeNotSupportedError INSTANCE = new FileContentTypeNotSupportedError(1066, R.string.chat_error_file_format);

    public FileContentTypeNotSupportedError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "FileContentTypeNotSupported";
    }

    public int hashCode() {
        return 1828487231;
    }

    /**
     * Still unequal to FileFormatNotSupportedError despite the shared message, because equality
     * checks this class only.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof FileContentTypeNotSupportedError);
    }
}
