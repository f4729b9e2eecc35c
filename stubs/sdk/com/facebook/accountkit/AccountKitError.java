// Stand-in for Facebook Account Kit (com.facebook.accountkit), which no reachable registry serves. Written from the
// app's callers only.
package com.facebook.accountkit;

public final class AccountKitError {
    public enum Type {
        /**
         * Only LOGIN_INVALIDATED exists here, unlike Account Kit, which also had network, server
         * and internal error types.
         */
        LOGIN_INVALIDATED("The login was not completed");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }
}
