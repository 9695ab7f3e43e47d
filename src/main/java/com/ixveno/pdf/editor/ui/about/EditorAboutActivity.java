/*
 * About screen for the editor build. It specialises the shared HomeAboutActivity with this app's
 * logos, screen info, version name and legal URLs, and hides the extra entry. initView adds two
 * hooks: a tap counter on the title and a privacy item that opens a consent entry dialog. From
 * that dialog the user can open the privacy policy or a consent dialog. The consent dialog is
 * pre-checked from the stored status of three ad sources, and each toggle writes PERSONALIZED or
 * NON_PERSONALIZED back for its own source.
 */
package com.ixveno.pdf.editor.ui.about;

import android.view.View;

import cn.norvavio.base.AppContext;
import cn.norvavio.business.ad.AdSource;
import cn.norvavio.business.consent.ConsentManager;
import cn.norvavio.pdf.share.consent.dialog.ConsentDialog;
import cn.norvavio.pdf.share.consent.dialog.ConsentDialogListener;
import cn.norvavio.pdf.share.consent.dialog.ConsentEntryDialog;
import cn.norvavio.pdf.share.consent.dialog.ConsentEntryListener;
import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.user.about.HomeAboutActivity;
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.ads.consent.ConsentStatus;

import pdf.scanner.pro.R;

@Route(path = "/main/about/EditorAboutActivity")
public class EditorAboutActivity extends HomeAboutActivity {

    /**
     * Tap streak state, written only by onTitleClicked; lastClickTime starts at 0, so the first
     * tap always starts a new streak.
     */
    private long lastClickTime;
    private int clickCount;

    @Override
    public int getLogoRes() {
        return R.mipmap.app_logo;
    }

    @Override
    public int getBottomLogoRes() {
        return R.mipmap.app_logo_bottom;
    }

    @Override
    protected boolean isExtraEntryVisible() {
        return false;
    }

    @Override
    public String getDeviceInfo() {
        return DensityUtils.getScreenInfo(AppContext.getContext2());
    }

    @Override
    public String getOpenSourceUrl() {
        return PrivacyPolicyManager.INSTANCE.getOpenSourceUrl();
    }

    @Override
    public String getEulaUrl() {
        return PrivacyPolicyManager.INSTANCE.getEulaUrl();
    }

    @Override
    public String getVersionName() {
        return AppContext.getVersionName();
    }

    @Override
    protected void initView() {
        super.initView();
        binding.titleBar.setOnTitleEventListener(v -> {
            onTitleClicked(v);
        });
        // The method reference passes the tapped view, and the entry dialog is built on that
        // view's context.
        binding.privacyItem.setOnClickListener(this::showLogoutDialog);
    }

    // Counts quick successive taps on the title
    private void onTitleClicked(View v) {
        // A tap less than 1000 ms after the previous one extends the streak, and a slower tap
        // restarts it at 1. Example: taps at t, t+600 and t+1500 ms give counts 1, 2 and 3,
        // because each gap is measured from the previous tap, not the first. A further tap at
        // t+2500 (gap 1000) resets the count to 1.
        long currTime = System.currentTimeMillis();
        if (currTime - lastClickTime < 1000) {
            lastClickTime = System.currentTimeMillis();
            clickCount++;
        } else {
            clickCount = 1;
            lastClickTime = System.currentTimeMillis();
        }
    }

    private void showLogoutDialog(View anchor) {
        ConsentEntryDialog dialog = new ConsentEntryDialog(anchor.getContext(), new ConsentEntryListener() {
            @Override
            public void onConsentClick() {
                showConsentDialog();
            }

            @Override
            public void onPrivacyClick() {
                // viewModel comes from HomeAboutActivity and opens the given URL.
                viewModel.openUrl(PrivacyPolicyManager.INSTANCE.getPrivacyUrl());
            }
        });
        dialog.show();
    }

    private void showConsentDialog() {
        // Unlike the entry dialog, this one is built on the activity itself.
        ConsentDialog dialog = new ConsentDialog(this, new ConsentDialogListener() {
            @Override
            public void onPartnersClick() {
                viewModel.openUrl(PrivacyPolicyManager.INSTANCE.getAdPartnersUrl());
            }

            @Override
            public void onOtherConsentChanged(boolean checked) {
                // Checked maps to PERSONALIZED and unchecked to NON_PERSONALIZED, stored
                // separately for each ad source.
                ConsentManager.setConsentStatus(EditorAboutActivity.this, AdSource.AdSourceOther.INSTANCE,
                        checked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
            }

            @Override
            public void onFacebookConsentChanged(boolean checked) {
                ConsentManager.setConsentStatus(EditorAboutActivity.this, AdSource.AdSourceFacebook.INSTANCE,
                        checked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
            }

            @Override
            public void onAdmobConsentChanged(boolean checked) {
                ConsentManager.setConsentStatus(EditorAboutActivity.this, AdSource.AdSourceAdmob.INSTANCE,
                        checked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
            }

            @Override
            public void onFacebookPolicyClick() {
                viewModel.openUrl(PrivacyPolicyManager.INSTANCE.getFacebookPolicyUrl());
            }

            @Override
            public void onGooglePolicyClick() {
                viewModel.openUrl(PrivacyPolicyManager.INSTANCE.getGooglePolicyUrl());
            }
        });
        // The checkboxes are set after show(), from the stored status. Any status other than
        // PERSONALIZED, including an unknown one, shows as unchecked.
        dialog.show();
        ConsentStatus admobStatus = ConsentManager.getConsentStatus(this, AdSource.AdSourceAdmob.INSTANCE);
        ConsentStatus facebookStatus = ConsentManager.getConsentStatus(this, AdSource.AdSourceFacebook.INSTANCE);
        ConsentStatus otherStatus = ConsentManager.getConsentStatus(this, AdSource.AdSourceOther.INSTANCE);
        dialog.setAdmobChecked(admobStatus == ConsentStatus.PERSONALIZED);
        dialog.setFacebookChecked(facebookStatus == ConsentStatus.PERSONALIZED);
        dialog.setOtherChecked(otherStatus == ConsentStatus.PERSONALIZED);
    }
}
