package cn.norvavio.pdf.document.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LoginBannerBindingImpl extends LoginBannerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(cn.norvavio.pdf.document.R.id.ll_layout, 1);
    sViewsWithIds.put(cn.norvavio.pdf.document.R.id.placeholder, 2);
    sViewsWithIds.put(cn.norvavio.pdf.document.R.id.icon, 3);
    sViewsWithIds.put(cn.norvavio.pdf.document.R.id.title, 4);
    sViewsWithIds.put(cn.norvavio.pdf.document.R.id.login_button, 5);
  }

  public LoginBannerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private LoginBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (View) bindings[2], (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
