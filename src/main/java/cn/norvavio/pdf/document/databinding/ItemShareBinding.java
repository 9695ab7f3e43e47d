package cn.norvavio.pdf.document.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_share_layout: one app of the share panel.
 */
public abstract class ItemShareBinding extends ViewDataBinding {
  public final ImageView shareIcon;
  public final TextView shareName;

  protected ItemShareBinding(Object bindingComponent, View root, int localFieldCount, ImageView shareIcon, TextView shareName) {
    super(bindingComponent, root, localFieldCount);
    this.shareIcon = shareIcon;
    this.shareName = shareName;
  }
}
