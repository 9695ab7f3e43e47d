// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth): the sign-in page intent and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.SignInStore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class)
                .putExtra(SignInHubActivity.EXTRA_MODE, SignInHubActivity.MODE_SIGN_IN)
                .putExtra(SignInHubActivity.EXTRA_CLIENT_ID, options.getServerClientId())
                .putStringArrayListExtra(SignInHubActivity.EXTRA_SCOPES, options.getScopeUris());
    }

    public Task<Void> signOut() {
        SignInStore.clearLastAccount(context);
        return Tasks.forResult(null);
    }
}
