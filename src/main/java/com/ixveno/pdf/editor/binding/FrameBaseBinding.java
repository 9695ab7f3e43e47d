/*
 * Abstract binding base exposing one FrameLayout, which a subclass hands to the constructor along
 * with the binding component, root view and observable-field count.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBaseBinding extends ViewDataBinding
{
    public final FrameLayout frameLayout;

    protected FrameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,FrameLayout frameLayout)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout =frameLayout;
    }
}
