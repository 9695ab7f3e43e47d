// Stand-in for Google Identity's One Tap SignInClient (play-services-auth): offers the accounts through the
// stand-in account picker and reads the credential it returns.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.SignInStore;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class SignInClient {
    private final Context context;

    SignInClient(Context context) {
        this.context = context;
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        BeginSignInRequest.GoogleIdTokenRequestOptions options = request.getGoogleIdTokenRequestOptions();
        List<String> accounts = options.filterByAuthorizedAccounts()
                ? SignInStore.authorizedAccounts(context) : SignInStore.deviceAccounts(context);
        if (accounts.isEmpty()) {
            // 16: no credential to offer (One Tap's "cannot find a matching credential").
            return Tasks.forException(new ApiException(new Status(16, "No credentials available")));
        }
        Intent intent = new Intent(context, SignInHubActivity.class)
                .putExtra(SignInHubActivity.EXTRA_MODE, SignInHubActivity.MODE_ONE_TAP)
                .putExtra(SignInHubActivity.EXTRA_CLIENT_ID, options.getServerClientId())
                .putStringArrayListExtra(SignInHubActivity.EXTRA_ACCOUNTS, new ArrayList<>(accounts));
        PendingIntent pending = PendingIntent.getActivity(context, 65003, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        return Tasks.forResult(new BeginSignInResult(pending));
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        if (email == null) {
            throw new ApiException(new Status(16, "Cancelled by user"));
        }
        return new SignInCredential(email, SignInStore.nameOf(email),
                data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN), null, null);
    }
}
