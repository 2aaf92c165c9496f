package app.error.codes;

public final class PhoneFieldMandatoryError extends ErrorCode {
    public static final PhoneFieldMandatoryError INSTANCE = new PhoneFieldMandatoryError(6075, 2131952396);

    public PhoneFieldMandatoryError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "PhoneFieldIsMandatory";
    }

    public int hashCode() {
        return -2052325930;
    }

    public boolean equals(Object object) {
        return this == object || (object instanceof PhoneFieldMandatoryError);
    }
}
