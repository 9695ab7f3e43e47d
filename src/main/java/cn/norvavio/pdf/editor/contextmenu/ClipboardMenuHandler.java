/*
 * Offers copy, cut, paste and delete for the text editor's current selection. onCreateMenu
 * registers each label under a negative item id. onMenuItemClick switches on the same ids, and the
 * base class calls it only after it has found the active TextEditor. Every action dismisses the
 * menu and reports an edit event.
 */
package cn.norvavio.pdf.editor.contextmenu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.viewer.editor.TextEditor;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.widget.contextmenu.ContextMenuPopup;

/**
 * 剪切板弹窗
 */
public class ClipboardMenuHandler extends ContextMenuHandler {

    ClipboardMenuHandler(PDFRenderView renderView) {
        super(renderView);
    }

    @Override
    public void onCreateMenu(ContextMenuPopup.MenuBuilder summary) {
        Context context = renderView.getContext();
        summary.addItem(context.getResources().getString(R.string.public_copy), -970);
        summary.addItem(context.getResources().getString(R.string.public_cut), -971);
        // Paste is listed only when getClipboardText returns non-empty text, which happens only
        // for a plain-text clip; an empty or non-text clipboard hides the item.
        if (!TextUtils.isEmpty(getClipboardText())) {
            summary.addItem(context.getResources().getString(R.string.public_paste), -968);
        }
        summary.addItem(context.getResources().getString(R.string.public_delete), -969);
    }

    @Override
    public int getMenuType() {
        // The base class receives 1 here, the same value PlainTextMenuHandler returns, while
        // TextEditContextMenuHandler returns 2.
        return 1;
    }

    /**
     * 复制到剪切板
     */
    private void copyToClipboard(TextEditor editor) {
        // Copies only the current selection; when there is no ClipboardManager the copy is skipped
        // and the clipboard keeps its previous content.
        String text = editor.getSelectedText();
        ClipboardManager clipboard = (ClipboardManager)
                renderView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String label = "PDF EDITOR";
        ClipData clip = ClipData.newPlainText(label, text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * 从剪切板粘贴
     */
    private void pasteFromClipboard(TextEditor editor) {
        editor.insertText(getClipboardText());
    }

    @Override
    protected void onMenuItemClick(int clickPosition, TextEditor editor) {
        switch (clickPosition) {
            case -970:
                //复制文本
                copyToClipboard(editor);
                dismiss();
                PermissionManager.getInstance().reportEditEvent(112);
                break;
            case -969:
                //删除选中文本
                editor.deleteSelectedText();
                dismiss();
                PermissionManager.getInstance().reportEditEvent(111);
                break;
            case -968:
                //粘贴处理
                pasteFromClipboard(editor);
                dismiss();
                editor.refresh();
                PermissionManager.getInstance().reportEditEvent(119);
                break;
            case -971:
                //剪切文本
                copyToClipboard(editor);
                // Deleting must follow the copy, because copyToClipboard reads getSelectedText and
                // removing the selection first would leave nothing to copy.
                editor.deleteSelectedText();
                dismiss();
                PermissionManager.getInstance().reportEditEvent(118);
                break;
        }
    }
}
