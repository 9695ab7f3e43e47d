package cn.norvavio.pdf.document.databinding;

import android.view.View;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_google_drive_empty_layout: the Drive tab's sign-in banner (its empty state).
 */
public abstract class LoginBannerBinding extends ViewDataBinding {
  public final LinearLayout llLayout;
  public final View placeholder;
  public final ImageView icon;
  public final TextView title;
  public final TextView loginButton;

  protected LoginBannerBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout llLayout, View placeholder, ImageView icon, TextView title, TextView loginButton) {
    super(bindingComponent, root, localFieldCount);
    this.llLayout = llLayout;
    this.placeholder = placeholder;
    this.icon = icon;
    this.title = title;
    this.loginButton = loginButton;
  }
}
