/*
 * Context menu for a touch on empty page area that offers two items. Each item sets an edit mode
 * on the annotation manager and opens the bottom bar's annotation panel. The owner sets the touch
 * event before showing the menu. That event anchors the menu, and it is replayed later to the
 * current annotation editor when the press state is reset. The ids passed in buildMenu are the
 * ones onItemClicked matches.
 */
package cn.norvavio.pdf.editor.contextmenu2;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.editor.shell.toolbar.bottombar.BottomBar;
import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.editor.AnnotationEditor;
import cn.norvavio.pdf.viewer.core.menu.BaseContextMenu;
import cn.norvavio.pdf.viewer.core.menu.ContextMenuBuilder;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class BlankAreaMenu extends BaseContextMenu {
    private ContextMenuBuilder menuHost;

    public BlankAreaMenu(PDFRenderView renderView) {
        super(renderView);
    }

    /**
     * Runs 200 ms after the pending callback fires, through scheduleReset. It replays the stored
     * touch to the active editor if there is one, and then sets edit mode -1 in every case.
     */
    private void dismissPressState() {
        AnnotationEditor editor = AnnotationManager.getInstance().getCurrentEditor();
        if (editor != null) {
            editor.dispatchTouch(touchEvent);
        }
        AnnotationManager.getInstance().setEditMode(-1);
    }

    private void scheduleReset() {
        MainHandler.getInstance().postDelayed(() -> dismissPressState(), 200);
    }


    @Override
    public boolean updateMenuPosition(Point outPoint, Rect outRect) {
        // Places the menu at the touch point, lifted by 48 dp in pixels. For example, a touch at
        // y=500 on a density-3 screen gives 500-144=356. outRect is left unchanged and true is
        // always returned.
        outPoint.x = (int) touchEvent.getX();
        outPoint.y = (int) touchEvent.getY() - DensityUtils.dp2px(renderView.getContext(), 48);
        return true;
    }

    @Override
    public void setMenuBuilder(ContextMenuBuilder builder) {
        this.menuHost = builder;
    }

    @Override
    public void buildMenu(ContextMenuBuilder.ItemSink builder) {
        Context ctx = renderView.getContext();

        // The third argument is the item id that onItemClicked receives; this item also carries an
        // icon.
        builder.addItem(
                ctx.getString(R.string.pdf_annotation_add_mark),
                R.drawable.editor_icon_vip_s,
                -949);

        builder.addItem(
                ctx.getString(R.string.pdf_annotation_typewriter),
                -981);
    }

    @Override
    public void onItemClicked(int itemId) {
        // The callback is registered before the id check, so it is set even for an id that matches
        // neither item.
        AnnotationManager.getInstance().setPendingCallback(() -> scheduleReset());

        if (itemId == -949) {
            // Each branch logs its own event name before switching the edit mode and opening the
            // panel.
            EditorReport.getInstance().reportEvent("longpress_note", "click", null, "preview_page");
            AnnotationManager.getInstance().setEditMode(0);
            BottomBar.getInstance().showAnnotationPanel();
        }  else if (itemId == -981) { // 添加文本
            EditorReport.getInstance().reportEvent("longpress_add_text", "click", null, "preview_page");
            AnnotationManager.getInstance().setEditMode(5);
            BottomBar.getInstance().showAnnotationPanel();
        }
    }

    @Override
    public boolean show() {
        return super.show();
    }

    @Override
    public int getMenuType() {
        return 1;
    }

    @Override
    public boolean keepOpenOnOutsideTouch() {
        return false;
    }

    private MotionEvent touchEvent;

    public void setTouchEvent(MotionEvent event) {
        touchEvent = event;
    }

    @Override
    public void onDestroy() {

    }
}
