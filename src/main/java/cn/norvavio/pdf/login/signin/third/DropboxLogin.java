/*
 * OAuthLogin whose provider name, dropbox, is sent as utype when requesting the authorization URL.
 */
package cn.norvavio.pdf.login.signin.third;

import android.app.Activity;

/**
 * dropbox 第三方登录
 */
public class DropboxLogin extends OAuthLogin {

    public DropboxLogin(Activity activity) {
        super(activity);
    }

    @Override
    protected String getProviderName() {
        return "dropbox";
    }
}
