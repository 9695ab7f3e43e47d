// Stand-in for the Dropbox Android SDK's Auth (dropbox-android-sdk): the Dropbox sign-in page
// (AuthActivity) and the token it gave.
package com.dropbox.core.android;

import android.content.Context;
import android.content.Intent;

public class Auth {
    static volatile String lastToken;

    public static void startOAuth2Authentication(Context context, String appKey) {
        lastToken = null;
        Intent intent = new Intent(context, AuthActivity.class).putExtra(AuthActivity.EXTRA_APP_KEY, appKey);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The token of the last sign-in on the Dropbox page, or null. */
    public static String getOAuth2Token() {
        return lastToken;
    }
}
