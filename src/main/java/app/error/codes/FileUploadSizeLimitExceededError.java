/*
 * Error with code 1027 and the chat_error_file_too_big message, shared through INSTANCE.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class FileUploadSizeLimitExceededError extends ErrorCode {
    public static final FileUploadSizeLimitExceededError INSTANCE = new FileUploadSizeLimitExceededError(1027, R.string.chat_error_file_too_big);

    public FileUploadSizeLimitExceededError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "FileUploadSizeLimitExceeded";
    }

    /**
     * Constant because equals ignores every field, so every instance must hash the same.
     */
    public int hashCode() {
        return 1991646173;
    }

    public boolean equals(Object object) {
        return this == object || (object instanceof FileUploadSizeLimitExceededError);
    }
}
