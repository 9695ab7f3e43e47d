package cn.norvavio.pdf.share.consent.dialog;

/**
 * The choices of the privacy entry dialog.
 */
public interface ConsentEntryListener {
    void onConsentClick();

    void onPrivacyClick();
}
