// Stand-in for the OneDrive SDK's Microsoft account sign-in (onedrive-sdk-android's MSA authenticator):
// opens the Microsoft sign-in page (MSALoginActivity) and keeps the access token it gave.
package com.onedrive.sdk.authentication;

import android.content.Context;
import android.content.Intent;

public class MSAAuthenticator {
    static volatile String lastToken;

    public static void login(Context context) {
        lastToken = null;
        Intent intent = new Intent(context, MSALoginActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The access token of the last sign-in on the Microsoft page, or null. */
    public static String getAccessToken() {
        return lastToken;
    }
}
