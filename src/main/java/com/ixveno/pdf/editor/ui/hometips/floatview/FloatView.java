/*
 * Tip view contract: a root view, a content card, and show and hide, where hide takes a completion
 * callback.
 */
package com.ixveno.pdf.editor.ui.hometips.floatview;

import android.view.View;

public interface FloatView {
    View getRoot();

    View getContentView();

    void hide(Runnable hideRunnable);

    void show();
}
