/*
 * Finds the tool-more views by id and passes them to ToolMoreBinding, binding no data. The root is
 * a LinearLayoutCompat at index 0; its tag is cleared before setRootTag links the view to this
 * binding. invalidateAll in the constructor leaves bit 1 pending, and the next executeBindings
 * pass clears it.
 */
package com.ixveno.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import pdf.scanner.pro.R;

/**
 * No expressions are bound here. onFieldChange() observes nothing and executeBindings() only clears the dirty flags, so bit
 * 1 is the only flag in use.
 */
public class ToolMoreBindingImpl extends ToolMoreBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * These indexes decide which array entry the private constructor casts for each field, so
   * changing one requires changing the matching cast.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private final LinearLayoutCompat toolMoreLayout;
  private long dirtyFlags;

  static {
    sViewsWithIds.put(R.id.tool_more_title, 1);
    sViewsWithIds.put(R.id.annotation_item, 2);
    sViewsWithIds.put(R.id.edit_item, 3);
    sViewsWithIds.put(R.id.converter_item, 4);
    sViewsWithIds.put(R.id.fill_item, 5);
    sViewsWithIds.put(R.id.sign_item, 6);
    sViewsWithIds.put(R.id.scan_item, 7);
  }

  public ToolMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
    // 8 is the root plus seven ids.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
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
      this.dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override // androidx.databinding.ViewDataBinding
  protected boolean onFieldChange(int i, Object obj, int fieldId) {
    // No observable is registered, so every change report is declined.
    return false;
  }

  @Override // androidx.databinding.ViewDataBinding
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
  }

  private ToolMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // The index mapping follows the id table, not the parameter order. For example, converterItem
    // comes from index 4 and editItem from index 3.
    super(bindingComponent, view, 0, (RelativeLayout) bindings[2], (RelativeLayout) bindings[4],
        (RelativeLayout) bindings[3],
        (RelativeLayout) bindings[5], (RelativeLayout) bindings[7], (RelativeLayout) bindings[6],
        (AppCompatTextView) bindings[1]);
    // -1 marks everything dirty until invalidateAll() sets it to 1. hasPendingBindings() reports pending work while any bit
    // remains.
    this.dirtyFlags = -1L;
    LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) bindings[0];
    this.toolMoreLayout = linearLayoutCompat;
    linearLayoutCompat.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
