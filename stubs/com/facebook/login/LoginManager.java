// Stand-in for the Facebook SDK's LoginManager (facebook-login): opens the stand-in Facebook sign-in page
// (request code 64206) and turns its answer into an AccessToken.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookLoginActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
                return true;
            }
            String token = data.getStringExtra(FacebookLoginActivity.EXTRA_TOKEN);
            if (token == null) {
                callback.onError(new FacebookException("no access token"));
                return true;
            }
            HashSet<String> granted = new HashSet<>(data.getStringArrayListExtra(FacebookLoginActivity.EXTRA_PERMISSIONS));
            AccessToken accessToken = new AccessToken(token, data.getStringExtra(FacebookLoginActivity.EXTRA_USER_ID), granted);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken, granted));
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookLoginActivity.class)
                .putStringArrayListExtra(FacebookLoginActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
