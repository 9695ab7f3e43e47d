// Stand-in for the Credentials API's CredentialsOptions (play-services-auth).
package com.google.android.gms.auth.api.credentials;

public class CredentialsOptions {
    public static final class Builder {
        public CredentialsOptions build() {
            return new CredentialsOptions();
        }
    }
}
