/*
 * Finds the loading layout's views through mapBindings and hands them to LoadingBinding, binding
 * no data. The private constructor maps the ids and clears the root tag. It then links the root
 * view to this binding and calls invalidateAll, which leaves one dirty bit that the first
 * executeBindings pass clears.
 */
package com.ixveno.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import pdf.scanner.pro.R;

/**
 * No bindings are evaluated. The dirty flags only track whether a pass is pending, which
 * hasPendingBindings reports.
 */
public class LoadingBindingImpl extends LoadingBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * The private constructor reads its views from indexes 1 to 4 of this table; index 0 is the
   * root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private final LinearLayout rootLayout;
  private long dirtyFlags;

  static {
    sViewsWithIds.put(R.id.loading_text, 1);
    sViewsWithIds.put(R.id.loading_size, 2);
    sViewsWithIds.put(R.id.progress, 3);
    sViewsWithIds.put(R.id.cancel, 4);
  }

  public LoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
    // 5 is the root plus four indexed views.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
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
      // Assigning here replaces the constructor's -1 with 1.
      this.dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override // androidx.databinding.ViewDataBinding
  protected boolean onFieldChange(int i, Object obj, int fieldId) {
    // Nothing is registered, so no field change is ever claimed.
    return false;
  }

  @Override // androidx.databinding.ViewDataBinding
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
  }

  private LoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // The arguments follow LoadingBinding's parameter order, not index order. Index 4 is the
    // cancel button, 2 the size text, 1 the message and 3 the progress bar.
    super(bindingComponent, view, 0, (TextView) bindings[4], (TextView) bindings[2],
        (TextView) bindings[1], (ProgressBar) bindings[3]);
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
