/*
 * Finds a toolbar and a RecyclerView by id under a LinearLayout root and passes them to
 * ToolbarListBinding, binding no data. The constructor clears the root tag, links the root view to
 * this binding and calls invalidateAll. That leaves bit 1 pending until the first executeBindings
 * pass.
 */
package com.ixveno.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import pdf.scanner.pro.R;

/**
 * No expressions are bound here. onFieldChange() returns false and executeBindings() only resets the flags.
 */
public class ToolbarListBindingImpl extends ToolbarListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * The toolbar is at index 1 and the list at index 2; index 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private final LinearLayout rootLayout;
  private long dirtyFlags;

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.recycler_select_content, 2);
  }

  public ToolbarListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
    // 3 is the root plus two ids.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
  }

  @Override // androidx.databinding.ViewDataBinding
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override // androidx.databinding.ViewDataBinding
  public void invalidateAll() {
    synchronized (this) {
      // Assigning here replaces the constructor's -1.
      this.dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override // androidx.databinding.ViewDataBinding
  protected boolean onFieldChange(int i, Object obj, int fieldId) {
    return false;
  }

  @Override // androidx.databinding.ViewDataBinding
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
  }

  private ToolbarListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // The RecyclerView comes first to match the base constructor's parameters, even though its
    // index is 2.
    super(bindingComponent, view, 0, (RecyclerView) bindings[2], (KSToolbar) bindings[1]);
    this.dirtyFlags = -1L;
    LinearLayout linearLayout = (LinearLayout) bindings[0];
    this.rootLayout = linearLayout;
    linearLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
