package cn.norvavio.pdf.share.cloud.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.share.ShareConfig;

import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.OneDriveClient;

/**
 * The OneDrive client of the signed-in Microsoft account; the access token of its sign-in is kept
 * in prefs.
 */
public final class OneDriveClientHolder {
    private static final OneDriveClientHolder INSTANCE = new OneDriveClientHolder();
    private static final String PREFS = "cloud_onedrive";
    private static final String KEY_TOKEN = "access_token";

    private IOneDriveClient client;

    public static OneDriveClientHolder getInstance() {
        return INSTANCE;
    }

    private OneDriveClientHolder() {
    }

    private SharedPreferences prefs() {
        return AppContext.getContext2().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Opens the Microsoft account sign-in; finishSignIn keeps its token when the page that started
     * it resumes.
     */
    public void startSignIn(Context context) {
        MSAAuthenticator.login(context);
    }

    /**
     * true when signed in.
     */
    public synchronized boolean finishSignIn() {
        String token = MSAAuthenticator.getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            setAccessToken(token);
        }
        return !TextUtils.isEmpty(prefs().getString(KEY_TOKEN, null));
    }

    /**
     * Keeps the access token a Microsoft account sign-in gave.
     */
    public synchronized void setAccessToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
        client = null;
        ShareConfig.getInstance().setLinkLoggedIn(!TextUtils.isEmpty(token));
    }

    public synchronized void signOut() {
        setAccessToken(null);
    }

    /**
     * null when no Microsoft account is signed in.
     */
    public synchronized IOneDriveClient getClient() {
        String token = prefs().getString(KEY_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        if (client == null) {
            client = new OneDriveClient(token);
        }
        return client;
    }
}
