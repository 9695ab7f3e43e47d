package cn.norvavio.pdf.share.common.account;

import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;

/**
 * Whether a cloud (Google Drive) account is signed in on this device.
 */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private AccountManager() {
    }

    public boolean isLoggedIn() {
        return AccountCloudHelper.isGoogleDriveLogin();
    }
}
