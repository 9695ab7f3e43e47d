/*
 * Holds a KSToolbar and an androidx ViewPager in public final fields, set once by the concrete
 * binding's constructor so screen code can reach them directly.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class ToolbarPagerBaseBinding extends ViewDataBinding {
    public final KSToolbar toolbar;
    public final ViewPager viewPager;

    protected ToolbarPagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , KSToolbar toolbar
        , ViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

}
