/*
 * Adapts a Kotlin two-argument function to MainPresenter.onPermissionResult: invoke casts both
 * arguments to Boolean, forwards them with the stored runnable, and returns null.
 */
package com.ixveno.pdf.editor.ui.main;

import kotlin.jvm.functions.Function2;

public final class PresenterCallback implements Function2 {
    @Override
    public final Object invoke(Object result, Object dontAskAgain) {
        this.presenter.onPermissionResult(this.runnable, (Boolean) result, (Boolean) dontAskAgain);
        return null;
    }

    public PresenterCallback(MainPresenter presenter, Runnable runnable) {
        this.presenter = presenter;
        this.runnable = runnable;
    }

    public final MainPresenter presenter;
    public final Runnable runnable;
}
