package cn.norvavio.pdf.editor.shell.pageadjust.adjust;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.thumbnail.preview.ThumbnailAdapter;
import cn.norvavio.pdf.editor.thumbnail.preview.ThumbnailItem;
import cn.norvavio.pdf.editor.thumbnail.preview.ThumbnailPreviewFragment;
import cn.norvavio.pdf.editor.util.EditorHelper;
import cn.norvavio.pdf.editor.PDFEditorAct;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.pageflow.PageFlowManager;

import java.util.List;

/**
 * Puts the page screen's changes (order, new blank pages, deleted pages, turns) into the open
 * document.
 */
public class PageAdjustHelper {
    private boolean destroyed;

    /** adjusted: the pages changed; complete: the change went through. */
    public interface AdjustCallback {
        void onResult(boolean adjusted, boolean isComplete);
    }

    /** Null when there is nothing to adjust (no page screen or no document); else whether pages changed. */
    public Boolean startAdjust(AdjustCallback callback) {
        PDFEditorAct activity = EditorHelper.getEditorAct();
        ThumbnailPreviewFragment fragment = activity == null ? null : activity.findFragment(ThumbnailPreviewFragment.class);
        ThumbnailAdapter adapter = fragment == null ? null : fragment.getThumbnailAdapter();
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        if (adapter == null || document == null || destroyed) {
            return null;
        }
        List<ThumbnailItem> items = adapter.getItems();
        int[] sources = new int[items.size()];
        int[] turns = new int[items.size()];
        boolean adjusted = sources.length != document.getPageCount();
        for (int i = 0; i < sources.length; i++) {
            ThumbnailItem item = items.get(i);
            sources[i] = item.isUnassigned() ? 0 : item.getPageIndex();
            turns[i] = 90 * item.getCounter();
            adjusted |= sources[i] != i + 1 || turns[i] % 360 != 0;
        }
        boolean complete = true;
        try {
            if (adjusted) {
                document.rearrangePages(sources, turns);
                PageFlowManager.getInstance().update();
            }
        } catch (RuntimeException e) {
            complete = false;
        }
        callback.onResult(adjusted, complete);
        return adjusted;
    }

    public void destroy() {
        destroyed = true;
    }
}
