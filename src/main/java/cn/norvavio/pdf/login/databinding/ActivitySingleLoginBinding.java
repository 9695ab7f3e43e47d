package cn.norvavio.pdf.login.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_single_login_layout: the page binds no views.
 */
public abstract class ActivitySingleLoginBinding extends ViewDataBinding {

  protected ActivitySingleLoginBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
