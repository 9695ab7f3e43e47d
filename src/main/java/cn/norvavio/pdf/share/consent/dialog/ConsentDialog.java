package cn.norvavio.pdf.share.consent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.CompoundButton;

import pdf.scanner.pro.R;

/**
 * Per ad source consent: one switch each for AdMob, Facebook and the other partners, with their
 * policies. A switch tells the listener only when the user turns it.
 */
public class ConsentDialog extends Dialog {

    private final CompoundButton admobSwitch;
    private final CompoundButton facebookSwitch;
    private final CompoundButton otherSwitch;

    public ConsentDialog(Context context, ConsentDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.consent_dialog);
        admobSwitch = findViewById(R.id.consent_admob_switch);
        facebookSwitch = findViewById(R.id.consent_facebook_switch);
        otherSwitch = findViewById(R.id.consent_other_switch);
        admobSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (button.isPressed()) {
                listener.onAdmobConsentChanged(checked);
            }
        });
        facebookSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (button.isPressed()) {
                listener.onFacebookConsentChanged(checked);
            }
        });
        otherSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (button.isPressed()) {
                listener.onOtherConsentChanged(checked);
            }
        });
        findViewById(R.id.consent_google_policy).setOnClickListener(v -> listener.onGooglePolicyClick());
        findViewById(R.id.consent_facebook_policy).setOnClickListener(v -> listener.onFacebookPolicyClick());
        findViewById(R.id.consent_partners).setOnClickListener(v -> listener.onPartnersClick());
        findViewById(R.id.consent_done).setOnClickListener(v -> dismiss());
    }

    public void setAdmobChecked(boolean checked) {
        admobSwitch.setChecked(checked);
    }

    public void setFacebookChecked(boolean checked) {
        facebookSwitch.setChecked(checked);
    }

    public void setOtherChecked(boolean checked) {
        otherSwitch.setChecked(checked);
    }
}
