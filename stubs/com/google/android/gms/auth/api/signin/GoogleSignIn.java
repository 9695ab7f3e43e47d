// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth): clients, the last signed-in account and
// the account the stand-in sign-in page returned.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.SignInStore;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return SignInStore.lastAccount(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        ArrayList<String> scopes = data.getStringArrayListExtra(SignInHubActivity.EXTRA_SCOPES);
        return Tasks.forResult(new GoogleSignInAccount(SignInStore.idOf(email), email, SignInStore.nameOf(email),
                data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN), null, scopes == null ? new ArrayList<>() : scopes));
    }
}
