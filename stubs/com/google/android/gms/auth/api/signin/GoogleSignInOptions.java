// Stand-in for Google Sign-In's GoogleSignInOptions (play-services-auth): what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new LinkedHashSet<>(), null, null);

    private final Set<String> scopes;
    private final String serverClientId;
    private final String accountName;

    private GoogleSignInOptions(Set<String> scopes, String serverClientId, String accountName) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
        this.accountName = accountName;
    }

    public ArrayList<Scope> getScopes() {
        ArrayList<Scope> list = new ArrayList<>();
        for (String s : scopes) {
            list.add(new Scope(s));
        }
        return list;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public String getAccountName() {
        return accountName;
    }

    ArrayList<String> getScopeUris() {
        return new ArrayList<>(scopes);
    }

    public static final class Builder {
        private final Set<String> scopes;
        private String serverClientId;
        private String accountName;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
            serverClientId = options.serverClientId;
            accountName = options.accountName;
        }

        public Builder requestId() {
            scopes.add("openid");
            return this;
        }

        public Builder requestEmail() {
            scopes.add("email");
            return this;
        }

        public Builder requestProfile() {
            scopes.add("profile");
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return requestId();
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope.getScopeUri());
            for (Scope s : more) {
                scopes.add(s.getScopeUri());
            }
            return this;
        }

        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new LinkedHashSet<>(scopes), serverClientId, accountName);
        }
    }
}
