/*
 * Base binding for the converter screen. It exposes the list, the pull-to-refresh layout and the
 * toolbar as final fields, which the concrete binding sets once through the constructor.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class AbstractConverterBinding extends ViewDataBinding {

    /**
     * localFieldCount goes to ViewDataBinding unchanged. The three views are taken from the
     * implementation's bindings array.
     */
    protected AbstractConverterBinding(Object bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView, KSwipeRefreshLayout kSwipeRefreshLayout, KSToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);

        this.recyclerView = recyclerView;
        this.refreshLayout = kSwipeRefreshLayout;
        this.toolbar = toolbar;
    }

    public final RecyclerView recyclerView;
    public final KSwipeRefreshLayout refreshLayout;
    public final KSToolbar toolbar;

}
