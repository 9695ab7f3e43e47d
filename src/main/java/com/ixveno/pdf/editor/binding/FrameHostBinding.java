/*
 * Abstract binding base holding a single FrameLayout, assigned once by the constructor from
 * whatever view a subclass passes in.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameHostBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;

    protected FrameHostBinding(Object bindingComponent, View root, int localFieldCount,FrameLayout frameLayout) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
    }
}
