/*
 * Holds typed handles for a toolbar and a RecyclerView, which the subclass constructor assigns
 * once.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class ToolbarSelectBinding extends ViewDataBinding {
  public final RecyclerView recyclerSelectContent;
  public final KSToolbar toolbar;

  /**
   * i is the observed-slot count, and ToolbarSelectBindingImpl passes 0.
   */
  protected ToolbarSelectBinding(Object obj, View view, int i, RecyclerView recyclerSelectContent,
                              KSToolbar toolbar) {
    super(obj, view, i);
    this.recyclerSelectContent = recyclerSelectContent;
    this.toolbar = toolbar;
  }
}
