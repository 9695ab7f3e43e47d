package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.RoundImageView;

/**
 * Base of the popup title binding: its icon and title.
 */
public abstract class PopupBaseBinding extends ViewDataBinding {
    public final RoundImageView icon;
    public final TextView popupTitle;

    protected PopupBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, RoundImageView icon, TextView popupTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.popupTitle = popupTitle;
    }
}
