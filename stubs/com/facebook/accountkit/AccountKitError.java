package com.facebook.accountkit;

/** Stand-in for Account Kit's error. */
public class AccountKitError {
    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return errorType.getMessage();
    }

    /**
     * Only one error type here; the real enum has many.
     */
    public enum Type {
        LOGIN_INVALIDATED("No account is signed in");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
