package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard, and tells when it opens or closes.
 */
public final class SoftKeyboardUtil {
    private SoftKeyboardUtil() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Focuses the view and opens the keyboard for it. */
    public static void showSoftInput(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Closes the keyboard of the view's window. */
    public static void hide(View view) {
        if (view == null) return;
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(View view) {
        hide(view);
    }

    public static void hideSoftKeyboard(View view) {
        hide(view);
    }

    /** Closes the keyboard of the activity the context belongs to, whatever view has focus. */
    public static void releaseSoftInput(Context context) {
        Activity activity = ContextUtil.getActivity(context);
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        hide(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * Watches an activity's window: the keyboard counts as open while the visible part of the
     * window is more than a sixth shorter than the window.
     */
    public static final class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
        public interface KeyboardListener {
            void onKeyboardShow(int keyboardHeight);

            void onKeyboardHide();
        }

        private final View root;
        private final KeyboardListener listener;
        private boolean shown;

        private KeyboardHelper(View root, KeyboardListener listener) {
            this.root = root;
            this.listener = listener;
        }

        /** Starts watching; null when there is no activity. */
        public static KeyboardHelper attach(Activity activity, KeyboardListener listener) {
            if (activity == null || listener == null) return null;
            KeyboardHelper helper = new KeyboardHelper(activity.getWindow().getDecorView(), listener);
            helper.root.getViewTreeObserver().addOnGlobalLayoutListener(helper);
            return helper;
        }

        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = root.getRootView().getHeight();
            int keyboard = height - visible.bottom;
            boolean open = height > 0 && keyboard > height / 6;
            if (open && !shown) {
                shown = true;
                listener.onKeyboardShow(keyboard);
            } else if (!open && shown) {
                shown = false;
                listener.onKeyboardHide();
            }
        }

        public void release() {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
