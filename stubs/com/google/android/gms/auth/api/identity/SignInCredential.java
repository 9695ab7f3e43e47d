// Stand-in for Google Identity's SignInCredential (play-services-auth): what One Tap returned.
package com.google.android.gms.auth.api.identity;

import android.net.Uri;

public class SignInCredential {
    private final String id;
    private final String displayName;
    private final String googleIdToken;
    private final String password;
    private final Uri profilePictureUri;

    SignInCredential(String id, String displayName, String googleIdToken, String password, Uri profilePictureUri) {
        this.id = id;
        this.displayName = displayName;
        this.googleIdToken = googleIdToken;
        this.password = password;
        this.profilePictureUri = profilePictureUri;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }

    public String getPassword() {
        return password;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }
}
