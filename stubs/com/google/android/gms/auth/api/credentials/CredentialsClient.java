// Stand-in for the Credentials API's CredentialsClient (play-services-auth): keeps saved credentials in
// the app's prefs.
package com.google.android.gms.auth.api.credentials;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialsClient {
    private final Context context;

    CredentialsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> save(Credential credential) {
        context.getSharedPreferences("gms_credentials_stub", Context.MODE_PRIVATE).edit()
                .putString(credential.getId(), credential.getAccountType()).apply();
        return Tasks.forResult(null);
    }
}
