/*
 * OAuthLogin whose provider name, twitter, is sent as utype when requesting the authorization URL.
 */
package cn.norvavio.pdf.login.signin.third;

import android.app.Activity;

/**
 * twitter 第三方登录
 */
public class TwitterLogin extends OAuthLogin {

    public TwitterLogin(Activity activity) {
        super(activity);
    }

    @Override
    protected String getProviderName() {
        return "twitter";
    }
}
