package cn.norvavio.pdf.share.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of gdpr_full_dialog.xml.
 */
public abstract class GdprFullDialogBinding extends ViewDataBinding {
    public final TextView appNameText;
    public final ImageView appIcon;
    public final TextView privacyPolicyText;
    public final Button agreeButton;
    public final FrameLayout consentContainer;
    public final TextView adsPromptDes;

    protected GdprFullDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView appNameText, ImageView appIcon, TextView privacyPolicyText, Button agreeButton, FrameLayout consentContainer, TextView adsPromptDes) {
        super(bindingComponent, root, localFieldCount);
        this.appNameText = appNameText;
        this.appIcon = appIcon;
        this.privacyPolicyText = privacyPolicyText;
        this.agreeButton = agreeButton;
        this.consentContainer = consentContainer;
        this.adsPromptDes = adsPromptDes;
    }
}
