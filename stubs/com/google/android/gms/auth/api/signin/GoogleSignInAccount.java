// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth): the account a user signed in
// with on the stand-in sign-in page.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;
    private final String photoUrl;
    private final List<String> scopes;

    public GoogleSignInAccount(String id, String email, String displayName, String idToken, String photoUrl,
            List<String> scopes) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
        this.scopes = scopes;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public Account getAccount() {
        return email == null ? null : new Account(email, "com.google");
    }

    public Set<Scope> getGrantedScopes() {
        Set<Scope> set = new HashSet<>();
        for (String s : scopes) {
            set.add(new Scope(s));
        }
        return set;
    }

    /** The granted scope URIs (for the stand-in's own store). */
    public List<String> getScopeUris() {
        return scopes;
    }
}
