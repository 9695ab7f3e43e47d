package cn.norvavio.pdf.user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_home_about.xml.
 */
public abstract class HomeAboutBinding extends ViewDataBinding {
    public final KSToolbar titleBar;
    public final ImageView logoImage;
    public final TextView versionText;
    public final TextView deviceInfoText;
    public final TextView privacyItem;
    public final TextView eulaItem;
    public final TextView openSourceItem;
    public final TextView extraItem;
    public final ImageView bottomLogo;

    protected HomeAboutBinding(Object bindingComponent, View root, int localFieldCount, KSToolbar titleBar, ImageView logoImage, TextView versionText, TextView deviceInfoText, TextView privacyItem, TextView eulaItem, TextView openSourceItem, TextView extraItem, ImageView bottomLogo) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.logoImage = logoImage;
        this.versionText = versionText;
        this.deviceInfoText = deviceInfoText;
        this.privacyItem = privacyItem;
        this.eulaItem = eulaItem;
        this.openSourceItem = openSourceItem;
        this.extraItem = extraItem;
        this.bottomLogo = bottomLogo;
    }
}
