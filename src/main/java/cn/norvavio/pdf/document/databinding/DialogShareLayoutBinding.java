package cn.norvavio.pdf.document.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_share_layout: the title and the list of apps of the share panel.
 */
public abstract class DialogShareLayoutBinding extends ViewDataBinding {
  public final TextView shareTitle;
  public final RecyclerView shareList;

  protected DialogShareLayoutBinding(Object bindingComponent, View root, int localFieldCount, TextView shareTitle, RecyclerView shareList) {
    super(bindingComponent, root, localFieldCount);
    this.shareTitle = shareTitle;
    this.shareList = shareList;
  }
}
