/*
 * A FrameLayout that passes each key event reaching dispatchKeyEvent to an optional handler before
 * normal dispatch. The handler only observes: it returns nothing, and the super call alone decides
 * whether the event is consumed.
 */
package com.ixveno.pdf.editor.ui.hometips.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class ViewContainer extends FrameLayout {

    private KeyEventHandler keyEventHandler;

    public ViewContainer(Context context) {
        super(context);
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no handler set, this behaves like a plain FrameLayout.
        if (keyEventHandler != null) {
            keyEventHandler.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Passing null removes the current handler.
     */
    public void setKeyEventHandler(KeyEventHandler handler) {
        keyEventHandler = handler;
    }

    public interface KeyEventHandler {

        void onKeyEvent(KeyEvent event);
    }
}
