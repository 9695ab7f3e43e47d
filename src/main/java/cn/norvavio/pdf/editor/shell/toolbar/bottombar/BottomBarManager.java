package cn.norvavio.pdf.editor.shell.toolbar.bottombar;

import cn.norvavio.pdf.editor.edit.module.event.EditModeEvent;
import cn.norvavio.pdf.editor.fillsign.EditorPresenter;
import cn.norvavio.pdf.editor.pageadjust.PageAdjustAction;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.viewer.common.ui.bar.ViewerCommonManager;
import cn.norvavio.pdf.viewer.core.ReaderViewHolder;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the reader's tools as the bottom bar (and the edit-type sheet) offers them.
 */
public class BottomBarManager extends BaseComponent {

    public static BottomBarManager getInstance() {
        return Holder.INSTANCE;
    }

    public void openEdit() {
        EventBus.getInstance().post(new EditModeEvent(false));
    }

    public void openFillForm() {
        EventBus.getInstance().post(new EditorPresenter());
    }

    public void openSign() {
        EventBus.getInstance().post(new EditorPresenter(true));
    }

    public void openAnnotate() {
        ReaderViewHolder reader = ReaderManager.getInstance().getCurrentReader();
        if (reader != null && reader.getAnnotationView() != null) {
            reader.getAnnotationView().enterAnnotation(type -> notifyPageChanged());
        }
    }

    public void openConvert(String refer, String referDetail) {
        ARouter.getInstance().build("/editor/tool/convert/convertActivity")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation();
    }

    public void openPageManager() {
        EventBus.getInstance().post(new PageAdjustAction(true));
    }

    /** Hides the bars so the tool that opens has the whole page. */
    public void dismiss() {
        ViewerCommonManager.getInstance().setBarsVisible(false);
    }

    private static class Holder {
        private static final BottomBarManager INSTANCE = new BottomBarManager();
    }
}
