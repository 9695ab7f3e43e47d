package cn.norvavio.pdf.share.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of share_action_layout: the share sheet's five ways to share.
 */
public abstract class ShareOptionsBinding extends ViewDataBinding {
  public final TextView whatsApp;
  public final TextView emailApp;
  public final TextView moreApp;
  public final TextView uploadCloud;
  public final TextView shareLink;

  protected ShareOptionsBinding(Object bindingComponent, View root, int localFieldCount, TextView whatsApp, TextView emailApp, TextView moreApp, TextView uploadCloud, TextView shareLink) {
    super(bindingComponent, root, localFieldCount);
    this.whatsApp = whatsApp;
    this.emailApp = emailApp;
    this.moreApp = moreApp;
    this.uploadCloud = uploadCloud;
    this.shareLink = shareLink;
  }
}
