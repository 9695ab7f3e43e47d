// Stand-in for Google Identity's BeginSignInRequest (play-services-auth): what One Tap is asked to offer.
package com.google.android.gms.auth.api.identity;

public class BeginSignInRequest {
    private final GoogleIdTokenRequestOptions googleIdTokenRequestOptions;
    private final PasswordRequestOptions passwordRequestOptions;
    private final boolean autoSelectEnabled;

    private BeginSignInRequest(Builder b) {
        googleIdTokenRequestOptions = b.idToken;
        passwordRequestOptions = b.password;
        autoSelectEnabled = b.autoSelect;
    }

    public static Builder builder() {
        return new Builder();
    }

    public GoogleIdTokenRequestOptions getGoogleIdTokenRequestOptions() {
        return googleIdTokenRequestOptions;
    }

    public PasswordRequestOptions getPasswordRequestOptions() {
        return passwordRequestOptions;
    }

    public boolean isAutoSelectEnabled() {
        return autoSelectEnabled;
    }

    public static final class Builder {
        private GoogleIdTokenRequestOptions idToken = GoogleIdTokenRequestOptions.builder().build();
        private PasswordRequestOptions password = PasswordRequestOptions.builder().build();
        private boolean autoSelect;

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            idToken = options;
            return this;
        }

        public Builder setPasswordRequestOptions(PasswordRequestOptions options) {
            password = options;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean enabled) {
            autoSelect = enabled;
            return this;
        }

        public BeginSignInRequest build() {
            return new BeginSignInRequest(this);
        }
    }

    public static final class GoogleIdTokenRequestOptions {
        private final boolean supported;
        private final String serverClientId;
        private final boolean filterByAuthorizedAccounts;

        private GoogleIdTokenRequestOptions(boolean supported, String serverClientId, boolean filter) {
            this.supported = supported;
            this.serverClientId = serverClientId;
            this.filterByAuthorizedAccounts = filter;
        }

        public static Builder builder() {
            return new Builder();
        }

        public boolean isSupported() {
            return supported;
        }

        public String getServerClientId() {
            return serverClientId;
        }

        public boolean filterByAuthorizedAccounts() {
            return filterByAuthorizedAccounts;
        }

        public static final class Builder {
            private boolean supported;
            private String serverClientId;
            private boolean filter = true;

            public Builder setSupported(boolean supported) {
                this.supported = supported;
                return this;
            }

            public Builder setServerClientId(String id) {
                serverClientId = id;
                return this;
            }

            public Builder setFilterByAuthorizedAccounts(boolean filter) {
                this.filter = filter;
                return this;
            }

            public GoogleIdTokenRequestOptions build() {
                return new GoogleIdTokenRequestOptions(supported, serverClientId, filter);
            }
        }
    }

    public static final class PasswordRequestOptions {
        private final boolean supported;

        private PasswordRequestOptions(boolean supported) {
            this.supported = supported;
        }

        public static Builder builder() {
            return new Builder();
        }

        public boolean isSupported() {
            return supported;
        }

        public static final class Builder {
            private boolean supported;

            public Builder setSupported(boolean supported) {
                this.supported = supported;
                return this;
            }

            public PasswordRequestOptions build() {
                return new PasswordRequestOptions(supported);
            }
        }
    }
}
