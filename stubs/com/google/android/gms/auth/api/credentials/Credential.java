// Stand-in for the Credentials API's Credential (play-services-auth): a saved sign-in.
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;

public class Credential {
    private final String id;
    private final String name;
    private final String accountType;
    private final Uri profilePictureUri;

    private Credential(Builder b) {
        id = b.id;
        name = b.name;
        accountType = b.accountType;
        profilePictureUri = b.profilePictureUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccountType() {
        return accountType;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }

    public static final class Builder {
        private final String id;
        private String name;
        private String accountType;
        private Uri profilePictureUri;

        public Builder(String id) {
            this.id = id;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAccountType(String accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder setProfilePictureUri(Uri uri) {
            profilePictureUri = uri;
            return this;
        }

        public Credential build() {
            return new Credential(this);
        }
    }
}
