package cn.norvavio.pdf.share.consent.dialog;

/**
 * What the user does in the ad consent dialog: a source's switch changed, or a policy link.
 */
public interface ConsentDialogListener {
    void onPartnersClick();

    void onOtherConsentChanged(boolean checked);

    void onFacebookConsentChanged(boolean checked);

    void onAdmobConsentChanged(boolean checked);

    void onFacebookPolicyClick();

    void onGooglePolicyClick();
}
