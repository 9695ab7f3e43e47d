package cn.norvavio.pdf.share.cloud.auth;

import android.accounts.Account;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.util.Collections;

import localserver.ServerRedirect;
import okhttp3.HttpUrl;

/**
 * The Google Drive client of the current cloud account (AccountCloudHelper), built again when the
 * account changes. Its requests go where the server setting points (ServerRedirect).
 */
public final class GoogleDriveClientHolder {
    private static final GoogleDriveClientHolder INSTANCE = new GoogleDriveClientHolder();

    private Drive drive;
    private String accountName;

    public static GoogleDriveClientHolder getInstance() {
        return INSTANCE;
    }

    private GoogleDriveClientHolder() {
    }

    /**
     * null when no Google account is signed in to the cloud or no server is reachable.
     */
    public synchronized Drive getDrive() {
        GoogleSignInAccount signIn = AccountCloudHelper.getCurrentCloudAccount();
        Account account = signIn == null ? null : signIn.getAccount();
        if (account == null) {
            drive = null;
            accountName = null;
            return null;
        }
        if (drive == null || !account.name.equals(accountName)) {
            HttpUrl root = ServerRedirect.redirect(HttpUrl.get(Drive.DEFAULT_ROOT_URL));
            if (root == null) {
                return null;
            }
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(AppContext.getContext2(),
                    Collections.singletonList(DriveScopes.DRIVE)).setSelectedAccount(account);
            drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                    .setRootUrl(root.toString())
                    .setApplicationName(AppContext.getContext2().getPackageName())
                    .build();
            accountName = account.name;
        }
        return drive;
    }
}
