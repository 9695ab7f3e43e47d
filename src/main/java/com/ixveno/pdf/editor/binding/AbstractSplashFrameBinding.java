/*
 * Base binding for a splash layout that consists of a single FrameLayout. It has an abstract
 * setter and a concrete getter for the SplashViewModel that the implementation stores.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.editor.bootpage.splash.SplashViewModel;

public abstract class AbstractSplashFrameBinding extends ViewDataBinding {
    protected AbstractSplashFrameBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
    }
    
    public abstract void setViewModel(SplashViewModel viewModel) ;

    public final FrameLayout frameLayout;

    protected SplashViewModel viewModel;

    /**
     * Returns null until setViewModel has been called.
     */
    public SplashViewModel getViewModel() {
        return viewModel;
    }
    
}
