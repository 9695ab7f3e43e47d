/*
 * Static lookups that let editor code reach the reader's current parts: the text edit layer, the
 * open document's page editor and the editor activity. It also removes the text edit layer. Each
 * method checks readiness or null first and returns null, or does nothing, instead of failing.
 * Callers must therefore handle a null result.
 */
package cn.norvavio.pdf.editor.util;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.pdf.editor.PDFEditorAct;
import cn.norvavio.pdf.editor.module.text.edit.TextEditLayer;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.reader.layer.LayerType;
import cn.norvavio.pdf.viewer.reader.layer.RenderLayerListener;
import cn.norvavio.pdf.viewer.reader.render.ReaderRender;

public class EditorHelper {

    /**
     * 获取编辑面板对象
     *
     * @return TextEditLayer | null
     */
    public static TextEditLayer getTextEditor() {
        // Without a ready reader there is no controller or view to ask.
        if (!ReaderManager.getInstance().isReady()) {
            return null;
        }
        ReaderRender render = ReaderManager.getInstance().getReaderController().getReaderView().getRender();
        if (render == null) {
            return null;
        }
        // The cast assumes the TEXT_EDITOR layer is a TextEditLayer. A null layer is returned as
        // null.
        return (TextEditLayer) render.getLayer(LayerType.TEXT_EDITOR);
    }

    /**
     * 获取页面编辑对象
     *
     * @return 编辑对象 | null
     */
    public static PDFPageEditor getPageEditor() {
        // The page editor is taken from the document only while one is open.
        if (null != ViewerDocumentManager.getInstance() && ViewerDocumentManager.getInstance().isOpened()) {
            return ViewerDocumentManager.getInstance().getDocument().getPageEditor();
        }
        return null;
    }

    /**
     * 获取编辑器
     *
     * @return {@link PDFEditorAct} 对象 | null
     */
    public static PDFEditorAct getEditorAct() {
        // The cast assumes the reader's activity is the editor activity. Any other activity type
        // would throw ClassCastException.
        if (ReaderManager.getInstance() == null || ReaderManager.getInstance().getActivity() == null) {
            return null;
        }
        return (PDFEditorAct) ReaderManager.getInstance().getActivity();
    }

    /**
     * 获取文字编辑对象
     *
     * @return 文字编辑对象 | null
     */
    public static TextEditLayer getTextEditorIfAvailable() {
        if (!ReaderManager.getInstance().isReady()) {
            return null;
        }
        // Unlike getTextEditor, this reads the controller's layer listener and checks its type. A
        // listener of another type, or none, gives null instead of a cast failure.
        RenderLayerListener listener = ReaderManager.getInstance().getReaderController().getLayerListener(LayerType
                .TEXT_EDITOR);
        if (!(listener instanceof TextEditLayer)) {
            return null;
        }
        return (TextEditLayer) listener;
    }

    /**
     * 清除文字编辑面板
     */
    public static void clearTextEditor() {
        // Removal is skipped quietly when the reader is not ready or has no render.
        if (!ReaderManager.getInstance().isReady()) {
            return;
        }
        ReaderRender render = ReaderManager.getInstance().getReaderController().getReaderView().getRender();
        if (render == null) {
            return;
        }
        render.removeLayer(LayerType.TEXT_EDITOR);
    }
}
