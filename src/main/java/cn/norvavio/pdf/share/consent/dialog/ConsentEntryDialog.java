package cn.norvavio.pdf.share.consent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import pdf.scanner.pro.R;

/**
 * The privacy entry of the About page: the ad consent settings, or the privacy policy.
 */
public class ConsentEntryDialog extends Dialog {

    public ConsentEntryDialog(Context context, ConsentEntryListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.consent_entry_dialog);
        findViewById(R.id.consent_entry_settings).setOnClickListener(v -> {
            dismiss();
            listener.onConsentClick();
        });
        findViewById(R.id.consent_entry_privacy).setOnClickListener(v -> {
            dismiss();
            listener.onPrivacyClick();
        });
    }
}
