package cn.norvavio.pdf.document.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_document_ad.xml.
 */
public abstract class ItemDocumentAdBinding extends ViewDataBinding {
    public final FrameLayout adContainer;
    public final LinearLayout contentLayout;

    protected ItemDocumentAdBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout adContainer, LinearLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.adContainer = adContainer;
        this.contentLayout = contentLayout;
    }
}
