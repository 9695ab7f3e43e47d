/*
 * Connects the star dialog layout, found by id through mapBindings, to StarDialogBinding's fields.
 * The root is a RelativeLayout at index 0, and the four child views sit at indexes 1 to 4 in the
 * same order as the base constructor's parameters. Construction ends with invalidateAll, so
 * hasPendingBindings is true until the first binding pass.
 */
package com.ixveno.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import pdf.scanner.pro.R;

/**
 * Nothing is bound. onFieldChange always returns false, and executeBindings just clears the flags set by invalidateAll.
 */
public class StarDialogBindingImpl extends StarDialogBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps the four ids to indexes 1 to 4, which the private constructor casts to view types.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private final RelativeLayout rootLayout;
  private long dirtyFlags;

  static {
    sViewsWithIds.put(R.id.comment_close, 1);
    sViewsWithIds.put(R.id.star_content, 2);
    sViewsWithIds.put(R.id.toGpPlay, 3);
    sViewsWithIds.put(R.id.toSuggest, 4);
  }

  public StarDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
    // 5 slots: the root plus four ids.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
  }

  @Override // androidx.databinding.ViewDataBinding
  public boolean hasPendingBindings() {
    // Reports true between invalidateAll and the next executeBindings.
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

  private StarDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // 0 observed slots. The indexes line up with the parameter order; for example, index 3 is
    // toGpPlay.
    super(bindingComponent, view, 0, (ImageView) bindings[1], (LinearLayout) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4]);
    // Starts fully dirty. invalidateAll() then leaves only bit 1, which the next executeBindings() clears.
    this.dirtyFlags = -1L;
    RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
    this.rootLayout = relativeLayout;
    // Clears the root's tag, then setRootTag links the view back to this binding.
    relativeLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
