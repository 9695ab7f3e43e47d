package cn.norvavio.pdf.share.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of gdpr_eu_dialog.xml.
 */
public abstract class GdprEuDialogBinding extends ViewDataBinding {
    public final TextView privacyPolicyText;
    public final TextView termsText;
    public final Button agreeButton;
    public final TextView adsPromptDes;
    public final TextView descriptionText;
    public final CheckBox agreeCheckBox;

    protected GdprEuDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView privacyPolicyText, TextView termsText, Button agreeButton, TextView adsPromptDes, TextView descriptionText, CheckBox agreeCheckBox) {
        super(bindingComponent, root, localFieldCount);
        this.privacyPolicyText = privacyPolicyText;
        this.termsText = termsText;
        this.agreeButton = agreeButton;
        this.adsPromptDes = adsPromptDes;
        this.descriptionText = descriptionText;
        this.agreeCheckBox = agreeCheckBox;
    }
}
