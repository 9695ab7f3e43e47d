package cn.norvavio.pdf.editor.search;

import cn.norvavio.pdf.viewer.common.editor.EditorLifecycle;
import cn.norvavio.pdf.viewer.common.ui.bar.ViewerCommonManager;

/**
 * The search fragment's own lifecycle: while the search bar is shown, the reader's bars are hidden
 * (the search bar takes their place); they come back when the search fragment goes.
 */
public class SearchEditorLifecycle implements EditorLifecycle {

    @Override
    public int getFeatureId() {
        return 1001;
    }

    @Override
    public void onEnter() {
        ViewerCommonManager.getInstance().setBarsVisible(false);
    }

    @Override
    public void onDestroy() {
        ViewerCommonManager.getInstance().setBarsVisible(true);
    }
}
