/*
 * Shared base for the text-editor context menus: it places the popup above the active text box,
 * passes item clicks to a subclass's onMenuItemClick together with the current TextEditor, reports
 * an edit event whenever the menu is shown, and reads plain text from the system clipboard. The
 * editor is looked up afresh on every call through ReaderManager's render view, not through the
 * renderView field. A missing host, view or layer makes placement return false and makes clicks do
 * nothing.
 */
package cn.norvavio.pdf.editor.contextmenu;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.editor.ui.edit.text.TextEditorRender;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.viewer.editor.TextEditor;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.layer.LayerType;
import cn.norvavio.pdf.viewer.core.menu.BaseContextMenu;

/**
 * 上下文菜单管理类
 */
public abstract class ContextMenuHandler extends BaseContextMenu {

    private float offsetX;
    private float offsetY;

    ContextMenuHandler(PDFRenderView renderView) {
        super(renderView);
    }

    @Override
    public boolean getMenuLocation(Point screenOffset, Rect anchor) {
        TextEditor editor = getTextEditor();
        if (editor == null) {
            return false;
        }
        // The anchor is the text box frame truncated to whole pixels; the popup x is half the
        // frame's left edge and its y sits above the top by DensityUtils.dp2px(88). For example,
        // left 300 and top 500 with dp2px returning 176 give offset (150, 324).
        RectF rect = editor.getTextBox().getFrame().getRect();
        anchor.set((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        screenOffset.x = anchor.left / 2;
        screenOffset.y = anchor.top - DensityUtils.dp2px(renderView.getContext(), 88);
        return true;
    }

    @Override
    public void onItemClick(int clickPosition) {
        TextEditor editor = getTextEditor();
        if (editor == null) {
            return;
        }
        onMenuItemClick(clickPosition, editor);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onShow() {
        PermissionManager.getInstance().reportEditEvent(110);
        return super.onShow();
    }

    protected abstract void onMenuItemClick(int clickPosition, TextEditor editor);


    /**
     * Returns an empty string, never null, when there is no clipboard service, no clip, a clip not
     * declared as text/plain, a clip with no items, or any exception, so callers can test the
     * result with TextUtils.isEmpty and insert it directly. Only the first item is read, coerced
     * to text.
     */
    protected String getClipboardText() {
        try {
            Context context;
            context = renderView.getContext();
            ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null || !clipboard.hasPrimaryClip()) {
                return "";
            }
            ClipDescription description = clipboard.getPrimaryClipDescription();
            if (description == null || !description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                return "";
            }
            ClipData data = clipboard.getPrimaryClip();
            if (data == null || data.getItemCount() == 0) {
                return "";
            }
            CharSequence seq = data.getItemAt(0).coerceToText(context);
            return seq == null ? "" : seq.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    protected TextEditor getTextEditor() {
        if (ReaderManager.getInstance().getReaderHost() == null
                || ReaderManager.getInstance().getReaderHost().getRenderView() == null) {
            return null;
        }
        TextEditorRender render = (TextEditorRender) ReaderManager.getInstance().getReaderHost()
                .getRenderView().getRender().getLayer(LayerType.TEXT_EDITOR);
        if (render == null) {
            return null;
        }
        return render.getTextEditor();
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }
}
