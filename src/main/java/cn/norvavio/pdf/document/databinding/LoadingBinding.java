package cn.norvavio.pdf.document.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_cloud_loading_layout: the loading row of a cloud list.
 */
public abstract class LoadingBinding extends ViewDataBinding {
  public final LinearLayout llLoadLayout;
  public final ProgressBar progressBar;

  protected LoadingBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout llLoadLayout, ProgressBar progressBar) {
    super(bindingComponent, root, localFieldCount);
    this.llLoadLayout = llLoadLayout;
    this.progressBar = progressBar;
  }
}
