package cn.norvavio.pdf.share.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of public_gdpr_agree_dialog.xml.
 */
public abstract class GdprAgreeDialogBinding extends ViewDataBinding {
    public final TextView privacyPolicyText;
    public final TextView termsText;
    public final Button cancelButton;
    public final Button agreeButton;

    protected GdprAgreeDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView privacyPolicyText, TextView termsText, Button cancelButton, Button agreeButton) {
        super(bindingComponent, root, localFieldCount);
        this.privacyPolicyText = privacyPolicyText;
        this.termsText = termsText;
        this.cancelButton = cancelButton;
        this.agreeButton = agreeButton;
    }
}
