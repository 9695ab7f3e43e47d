package cn.norvavio.pdf.editor.controller.page;

import cn.norvavio.pdf.editor.util.EditorHelper;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.page.ReaderPageManager;

/**
 * Follows the page changes of the page view for the editor: a text edit ends when its page is left.
 */
public class EditorPageListener implements ReaderPageManager.ControllerListener {
    private final PDFRenderView view;
    private int page;

    public EditorPageListener(PDFRenderView view) {
        this.view = view;
    }

    @Override
    public void onPageChanged(int newPage) {
        if (page != 0 && newPage != page && EditorHelper.getTextEditorIfAvailable() != null) {
            EditorHelper.clearTextEditor();
        }
        page = newPage;
    }

    public PDFRenderView getView() {
        return view;
    }
}
