/*
 * Routed service that serves the shared user-config interface by returning the terms-of-use and
 * privacy-policy links held by the PrivacyPolicyManager singleton. It keeps no state, so init has
 * nothing to set up.
 */
package cn.norvavio.pdf.user.service;

import android.content.Context;

import cn.norvavio.pdf.share.arouter.service.IUserConfigService;
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyManager;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/user/global/config/service")
public class UserConfigServiceImpl implements IUserConfigService {
    @Override
    public void init(Context context) {
    }

    @Override
    public String getTermsOfUseUrl() {
        return PrivacyPolicyManager.INSTANCE.getEulaUrl();
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return PrivacyPolicyManager.INSTANCE.getPrivacyUrl();
    }

}
