// Stand-in for google-api-client-android's GoogleAccountCredential (it needs Play services): picks a
// Google account through the stand-in account picker and signs Google API requests as that account.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.SignInStore;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;

import java.util.ArrayList;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    private final Context context;
    private final String scope;
    private Account selectedAccount;
    private BackOff backOff;

    private GoogleAccountCredential(Context context, String scope) {
        this.context = context;
        this.scope = scope;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context, "oauth2: " + String.join(" ", scopes));
    }

    public GoogleAccountCredential setBackOff(BackOff backOff) {
        this.backOff = backOff;
        return this;
    }

    public BackOff getBackOff() {
        return backOff;
    }

    public GoogleAccountCredential setSelectedAccount(Account account) {
        selectedAccount = account;
        return this;
    }

    public GoogleAccountCredential setSelectedAccountName(String name) {
        selectedAccount = name == null ? null : new Account(name, "com.google");
        return this;
    }

    public Account getSelectedAccount() {
        return selectedAccount;
    }

    public String getSelectedAccountName() {
        return selectedAccount == null ? null : selectedAccount.name;
    }

    public String getScope() {
        return scope;
    }

    public Intent newChooseAccountIntent() {
        ArrayList<String> accounts = new ArrayList<>(SignInStore.deviceAccounts(context));
        return new Intent(context, SignInHubActivity.class)
                .putExtra(SignInHubActivity.EXTRA_MODE, SignInHubActivity.MODE_CHOOSE)
                .putStringArrayListExtra(SignInHubActivity.EXTRA_ACCOUNTS, accounts);
    }

    /** An access token for the selected account; the Drive stand-in server reads the account from it. */
    public String getToken() {
        return selectedAccount == null ? null : SignInStore.issueIdToken(selectedAccount.name, scope);
    }

    @Override
    public void initialize(HttpRequest request) {
        String token = getToken();
        if (token != null) {
            request.getHeaders().setAuthorization("Bearer " + token);
        }
    }
}
