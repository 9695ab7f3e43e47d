package cn.norvavio.pdf.share.cloud.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.share.ShareConfig;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

import localserver.ServerRedirect;
import okhttp3.OkHttpClient;

/**
 * The Dropbox client of the signed-in Dropbox account. Signing in goes through Dropbox's page
 * (startSignIn, then finishSignIn when the page that started it resumes); the token is kept in
 * prefs. Requests go where the server setting points (ServerRedirect).
 */
public final class DropboxClientHolder {
    private static final String PREFS = "cloud_dropbox";
    private static final String KEY_TOKEN = "access_token";
    private static final String APP_KEY = "pdf-editor";
    private static DbxClientV2 client;

    private DropboxClientHolder() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext2().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void startSignIn(Context context) {
        Auth.startOAuth2Authentication(context, APP_KEY);
    }

    /**
     * Keeps the token the sign-in page gave; true when signed in.
     */
    public static synchronized boolean finishSignIn() {
        String token = Auth.getOAuth2Token();
        if (!TextUtils.isEmpty(token)) {
            prefs().edit().putString(KEY_TOKEN, token).apply();
            client = null;
            ShareConfig.getInstance().setDropboxLoggedIn(true);
        }
        return isSignedIn();
    }

    public static boolean isSignedIn() {
        return !TextUtils.isEmpty(prefs().getString(KEY_TOKEN, null));
    }

    public static synchronized void signOut() {
        prefs().edit().remove(KEY_TOKEN).apply();
        client = null;
        ShareConfig.getInstance().setDropboxLoggedIn(false);
    }

    /**
     * null when no Dropbox account is signed in.
     */
    public static synchronized DbxClientV2 getClient() {
        String token = prefs().getString(KEY_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        if (client == null) {
            OkHttpClient http = new OkHttpClient.Builder()
                    .addInterceptor(new ServerRedirect()).dns(ServerRedirect.LOOPBACK_DNS).build();
            DbxRequestConfig config = DbxRequestConfig.newBuilder(AppContext.getContext2().getPackageName())
                    .withHttpRequestor(new OkHttp3Requestor(http)).build();
            client = new DbxClientV2(config, token);
        }
        return client;
    }
}
