// Stand-in for the Credentials API (play-services-auth): the client that saves credentials.
package com.google.android.gms.auth.api.credentials;

import android.content.Context;

public final class Credentials {
    private Credentials() {
    }

    public static CredentialsClient getClient(Context context, CredentialsOptions options) {
        return new CredentialsClient(context);
    }
}
