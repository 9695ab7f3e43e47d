package cn.norvavio.pdf.editor.ui.edit.text;

import android.app.Activity;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.select.PageText;
import cn.norvavio.moffice.pdf.core.shared.page.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.contextmenu.ContextMenuHandler;
import cn.norvavio.pdf.editor.contextmenu.ContextMenuHandlerFactory;
import cn.norvavio.pdf.editor.module.fillsign.core.FillSignTouchHandler;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.viewer.editor.TextEditor;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PageLocator;
import cn.norvavio.pdf.viewer.reader.layer.LayerType;
import cn.norvavio.pdf.viewer.reader.layout.page.PageItem;

import java.util.List;

/**
 * Text editing of the page's own text (a paid feature: without the privilege the paywall opens).
 * A tap on a line of text takes it as the block being edited and shows its menu; a tap elsewhere
 * writes the block's changes.
 */
public class TextEditController {
    private static final TextEditController INSTANCE = new TextEditController();

    private PDFRenderView view;
    private TextEditorRender render;
    private ContextMenuHandler menu;
    private float downX;
    private float downY;

    public static TextEditController getInstance() {
        return INSTANCE;
    }

    public TextEditor getTextEditor() {
        return render == null ? null : render.getTextEditor();
    }

    public boolean isEditing() {
        return render != null;
    }

    public void enterEditMode() {
        view = ReaderManager.getInstance().getRenderView();
        if (view == null) {
            return;
        }
        if (!EditorFeatureConfig.getInstance().hasPrivilege("pdfedit")) {
            Activity activity = ReaderManager.getInstance().getActivity();
            if (activity != null) {
                new Billing.PayRouteBuilder().withOrigin("edit_submit").withFuncType("text_edit")
                        .navigateFromActivity(activity);
            }
            return;
        }
        render = new TextEditorRender();
        view.getRender().addLayer(LayerType.TEXT_EDITOR, render);
        view.getGestureDispatch().setTouchHandler(this::onTouchEvent);
    }

    public void exitEditMode() {
        commit();
        dismissMenu();
        if (view != null) {
            view.getGestureDispatch().setTouchHandler(null);
            view.getRender().removeLayer(LayerType.TEXT_EDITOR);
            view.refresh();
        }
        render = null;
    }

    private boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP
                || Math.hypot(event.getX() - downX, event.getY() - downY) > 16) {
            return false;
        }
        TextEditor editor = getTextEditor();
        if (editor != null && editor.getTextBox().getFrame().getRect().contains(event.getX(), event.getY())) {
            showMenu();
            return true;
        }
        commit();
        selectBlockAt(event.getX(), event.getY());
        return true;
    }

    /** Takes the line of text at the view point as the block to edit; false when there is none. */
    public boolean selectBlockAt(float x, float y) {
        PageLocator locator = view.getReadMgrExpand().getPageLocator();
        PageItem item = locator.getPageAt(x, y);
        PDFPage page = item == null ? null : PageCache.getInstance().getPage(item.pageIndex);
        if (page == null) {
            return false;
        }
        float[] pt = locator.toPagePoint(item, x, y);
        PageText text = PageText.of(page);
        int index = text.indexAt(pt[0], pt[1], 4f);
        if (index < 0) {
            return false;
        }
        int start = index;
        int end = index;
        while (start > 0 && text.getBox(start - 1) != null) {
            start--;
        }
        while (end < text.length() && text.getBox(end) != null) {
            end++;
        }
        // Words of a line are joined by spaces: take the whole line.
        List<RectF> lines = text.getLineRects(0, text.length());
        RectF line = null;
        for (RectF r : lines) {
            if (r.contains(pt[0], pt[1]) || (pt[1] >= r.top && pt[1] <= r.bottom)) {
                line = r;
                break;
            }
        }
        if (line == null) {
            line = text.getLineRects(start, end).get(0);
        }
        StringBuilder lineText = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            RectF box = text.getBox(i);
            if (box != null && box.centerY() >= line.top && box.centerY() <= line.bottom) {
                // getText trims: a space of the page's text comes back empty
                String ch = text.getText(i, i + 1);
                lineText.append(ch.isEmpty() ? " " : ch);
            } else if (box == null && lineText.length() > 0 && i + 1 < text.length()
                    && text.getBox(i + 1) != null && text.getBox(i + 1).centerY() >= line.top
                    && text.getBox(i + 1).centerY() <= line.bottom) {
                lineText.append(' ');
            }
        }
        render.setTextEditor(new TextEditor(view, page, line, lineText.toString()));
        view.invalidate();
        showMenu();
        return true;
    }

    private void showMenu() {
        dismissMenu();
        TextEditor editor = getTextEditor();
        int mode = editor != null && editor.getSelection()[0] != editor.getSelection()[1] ? 3 : 1;
        menu = ContextMenuHandlerFactory.createHandler(mode, view);
        menu.show();
    }

    private void dismissMenu() {
        if (menu != null) {
            menu.dismiss();
            menu = null;
        }
    }

    /** Edits the block's text: the new text replaces it. */
    public void startEdit() {
        TextEditor editor = getTextEditor();
        if (editor == null) {
            return;
        }
        FillSignTouchHandler.askText(view.getContext(), editor.getText(), text -> {
            editor.selectAll();
            editor.insertText(text);
            commit();
        });
    }

    /** Writes the block's changes and ends editing it. */
    public void commit() {
        TextEditor editor = getTextEditor();
        if (editor != null) {
            editor.commit();
            render.setTextEditor(null);
            if (view != null) {
                view.refresh();
            }
        }
    }
}
