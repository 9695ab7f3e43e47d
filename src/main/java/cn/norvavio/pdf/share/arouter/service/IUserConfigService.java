package cn.norvavio.pdf.share.arouter.service;

/**
 * Provider of the user documents' addresses: the terms of use and the privacy policy.
 */
public interface IUserConfigService extends BaseIProvider {
    String getTermsOfUseUrl();

    String getPrivacyPolicyUrl();
}
