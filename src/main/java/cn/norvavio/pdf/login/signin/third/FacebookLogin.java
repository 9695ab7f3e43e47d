/*
 * OAuthLogin whose provider name, facebook, is sent as utype when requesting the authorization
 * URL.
 */
package cn.norvavio.pdf.login.signin.third;

import android.app.Activity;

/**
 * Facebook 第三方登录
 */
public class FacebookLogin extends OAuthLogin {
    public FacebookLogin(Activity activity) {
        super(activity);
    }

    @Override
    protected String getProviderName() {
        return "facebook";
    }
}
