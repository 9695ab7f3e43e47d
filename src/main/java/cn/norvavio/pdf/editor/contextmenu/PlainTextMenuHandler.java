/*
 * Offers select word, select all and, when the clipboard holds plain text, paste. onMenuItemClick
 * switches on the same negative ids that onCreateMenu registers, and each action dismisses the
 * menu and reports an edit event.
 */
package cn.norvavio.pdf.editor.contextmenu;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.viewer.editor.TextEditor;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.widget.contextmenu.ContextMenuPopup;

public class PlainTextMenuHandler extends ContextMenuHandler {

    PlainTextMenuHandler(PDFRenderView renderView) {
        super(renderView);
    }

    /**
     * 从剪切板粘贴
     */
    private void pasteFromClipboard(TextEditor editor) {
        editor.insertText(getClipboardText());
    }

    @Override
    public void onCreateMenu(ContextMenuPopup.MenuBuilder summary) {
        Context context = renderView.getContext();
        summary.addItem(context.getResources().getString(R.string.public_select), -967);
        summary.addItem(context.getResources().getString(R.string.public_select_all), -972);
        if (!TextUtils.isEmpty(getClipboardText())) {
            summary.addItem(context.getResources().getString(R.string.public_paste), -968);
        }
    }

    @Override
    public int getMenuType() {
        // Same menu type as ClipboardMenuHandler.
        return 1;
    }

    @Override
    protected void onMenuItemClick(int clickPosition, TextEditor editor) {
        switch (clickPosition) {
            case -968:
                // 粘贴处理
                pasteFromClipboard(editor);
                // The inserted text comes from getClipboardText, which is empty rather than null
                // when nothing usable is on the clipboard; refresh follows the dismiss.
                dismiss();
                editor.refresh();
                PermissionManager.getInstance().reportEditEvent(119);
                break;
            case -972:
                // 全选文本
                editor.selectAll();
                editor.updateSelection();
                dismiss();
                PermissionManager.getInstance().reportEditEvent(117);
                break;
            case -967:
                editor.selectWord();
                dismiss();
                editor.updateSelection();
                PermissionManager.getInstance().reportEditEvent(116);
                break;
        }
    }
}
