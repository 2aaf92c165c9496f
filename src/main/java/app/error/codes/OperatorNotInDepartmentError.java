package app.error.codes;

public final class OperatorNotInDepartmentError extends ErrorCode {
    /**
     * Same message resource as ChatOperationNotAvailableError but a different code and type.
     */
    public static final OperatorNotInDepartmentError INSTANCE = new OperatorNotInDepartmentError(6016, 2131952395);

    public OperatorNotInDepartmentError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "OperatorNotPresentInTheDepartment";
    }

    public int hashCode() {
        return 755932933;
    }

    public boolean equals(Object object) {
        // Equality depends on class only, not on code or resource.
        return this == object || (object instanceof OperatorNotInDepartmentError);
    }
}
