package cn.norvavio.pdf.login.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of view_head_symbol_layout: the coloured circle and the letter on it.
 */
public abstract class ViewHeadSymbolBinding extends ViewDataBinding {
  public final View circle;
  public final TextView shareText;

  protected ViewHeadSymbolBinding(Object bindingComponent, View root, int localFieldCount, View circle,
      TextView shareText) {
    super(bindingComponent, root, localFieldCount);
    this.circle = circle;
    this.shareText = shareText;
  }
}
