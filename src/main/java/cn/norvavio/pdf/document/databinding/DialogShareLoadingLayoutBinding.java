package cn.norvavio.pdf.document.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_share_loading_layout: the cloud upload's waiting dialog.
 */
public abstract class DialogShareLoadingLayoutBinding extends ViewDataBinding {
  public final TextView loadingTv;
  public final ProgressBar loadingProgress;

  protected DialogShareLoadingLayoutBinding(Object bindingComponent, View root, int localFieldCount, TextView loadingTv, ProgressBar loadingProgress) {
    super(bindingComponent, root, localFieldCount);
    this.loadingTv = loadingTv;
    this.loadingProgress = loadingProgress;
  }
}
