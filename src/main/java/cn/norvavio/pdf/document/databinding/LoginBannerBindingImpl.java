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
    sViewsWithIds.put(cn.norvavio.pdf.document.R.id.placeholder, 1);
    sViewsWithIds.put(cn.norvavio.pdf.document.R.id.icon, 2);
    sViewsWithIds.put(cn.norvavio.pdf.document.R.id.title, 3);
    sViewsWithIds.put(cn.norvavio.pdf.document.R.id.login_button, 4);
  }

  public LoginBannerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private LoginBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (View) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
    this.llLayout.setTag(null);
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
