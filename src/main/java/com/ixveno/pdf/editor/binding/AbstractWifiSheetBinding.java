/*
 * Base binding shared by the two Wi-Fi sheet implementations. It holds final references to the
 * version button, the content layout, the scroll view and three text views. It also holds a
 * ViewState field that their executeBindings methods check for null.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.MaxHeightScrollView;

import com.ixveno.pdf.editor.state.ViewState;

public abstract class AbstractWifiSheetBinding extends ViewDataBinding {
    protected ViewState viewState;

    /**
     * Parameter names and field names do not match here. versionButtonTextView is stored in
     * versionButton, and the versionButton parameter is stored in wifiTextView. contentLayout and
     * maxScrollView may be passed as null, which is what WifiBindingImpl does.
     */
    protected AbstractWifiSheetBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatTextView versionButtonTextView
            , LinearLayout contentLayout
            , MaxHeightScrollView maxScrollView
            , TextView notYetText
            , TextView versionButton
            , TextView wifiText
            ) {
        super(bindingComponent, root, localFieldCount);

        this.versionButton = versionButtonTextView;
        this.contentLayout = contentLayout;
        this.maxScrollView = maxScrollView;
        this.notYetText=notYetText;
        this.wifiTextView=versionButton;
        this.wifiText=wifiText;
    }

    public final AppCompatTextView versionButton;
    public final LinearLayout contentLayout;
    public final MaxHeightScrollView maxScrollView;
    public final TextView notYetText;
    public final TextView wifiTextView;
    public final TextView wifiText;

}
