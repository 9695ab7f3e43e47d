package cn.norvavio.pdf.editor.module.base;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.base.fragment.BaseBindingFragment;
import cn.norvavio.pdf.viewer.common.editor.EditorLifecycle;
import cn.norvavio.pdf.viewer.common.event.EventBus;

/**
 * A panel of the reader shown over the pages (search, page thumbnails, editing panels). It has an
 * editor lifecycle of its own, entered when the panel's views are ready and left when they go; its
 * top and bottom bars slide in; back closes the reader's current panel.
 */
public abstract class BaseEditorFragment<B extends ViewDataBinding> extends BaseBindingFragment<B>
        implements View.OnLayoutChangeListener {
    private EditorLifecycle editorLifecycle;

    protected abstract EditorLifecycle createEditorLifecycle(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editorLifecycle = createEditorLifecycle(savedInstanceState);
    }

    public EditorLifecycle getEditorLifecycle() {
        return editorLifecycle;
    }

    public B getDataBinding() {
        return binding;
    }

    @Override
    public void onViewReady(View root) {
        super.onViewReady(root);
        onViewCreated(root);
        if (getContentView() != null) {
            getContentView().addOnLayoutChangeListener(this);
        }
        applyTheme();
        slideIn(getTopView(), -1);
        slideIn(getBottomView(), 1);
        if (editorLifecycle != null) {
            editorLifecycle.onEnter();
        }
        onEnter();
    }

    @Override
    public void onViewReleased() {
        if (getContentView() != null) {
            getContentView().removeOnLayoutChangeListener(this);
        }
        onRelease();
        onEditorExit();
        if (editorLifecycle != null) {
            editorLifecycle.onStop();
        }
        super.onViewReleased();
    }

    @Override
    public void onDestroy() {
        if (editorLifecycle != null) {
            editorLifecycle.onDestroy();
        }
        super.onDestroy();
    }

    private void slideIn(View view, int direction) {
        if (view == null) {
            return;
        }
        view.post(() -> {
            view.setTranslationY(direction * view.getHeight());
            view.animate().translationY(0).setDuration(200).start();
        });
    }

    /** Sets up the panel's views; runs once the view and its binding exist. */
    public void onViewCreated(View view) {
    }

    /** The panel is shown and its lifecycle entered. */
    public void onEnter() {
    }

    /** The panel's views go away. */
    public void onRelease() {
    }

    /** The panel goes away. */
    public void onEditorExit() {
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    /** The view holding the panel's content, told of its layout changes. */
    protected View getContentView() {
        return null;
    }

    protected View getBackgroundView() {
        return null;
    }

    /** The part of the page view the panel covers. */
    protected void applyClipRect(android.graphics.RectF rect, int flags) {
    }

    public void onThemeChanged() {
        applyTheme();
    }

    /** Colours the views for the reader's theme. */
    public void applyTheme() {
    }

    /** Back closes the reader's current panel; true when used. */
    public boolean onBackPressed() {
        EventBus.getInstance().setEditing(false);
        return true;
    }

    protected View getTopView() {
        return getHeaderView();
    }

    protected View getBottomView() {
        return getFooterView();
    }

    protected View getHeaderView() {
        return null;
    }

    protected View getFooterView() {
        return null;
    }

    /** Whether a swipe down on the bottom bar closes the panel. */
    public boolean isSwipeToDismissEnabled() {
        return true;
    }

    /** Makes room at the bottom of the panel for a bottom menu of the given height. */
    protected void adjustBottomPadding(boolean isShowBottomMenu, int height) {
        View bottom = getBottomView();
        if (bottom != null) {
            bottom.setPadding(bottom.getPaddingLeft(), bottom.getPaddingTop(), bottom.getPaddingRight(),
                    isShowBottomMenu ? height : 0);
        }
    }
}
