package cn.norvavio.pdf.viewer.pageflow;

import android.app.Activity;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the page flow (page order and sizes) of the open document. update() reads it again after
 * the document was opened or its pages changed, and tells the page view to lay out again.
 */
public class PageFlowManager extends BaseComponent {
    private final List<Runnable> updateListeners = new CopyOnWriteArrayList<>();
    private PageFlow pageFlow;

    public static PageFlowManager getInstance() {
        return Holder.INSTANCE;
    }

    /** The page flow of the attached reader; null while no reader is attached. */
    public PageFlow getPageFlow() {
        return pageFlow;
    }

    @Override
    protected void onAttach(Activity activity) {
        pageFlow = new PageFlow();
    }

    public void update() {
        if (pageFlow == null) {
            pageFlow = new PageFlow();
        }
        pageFlow.load(ViewerDocumentManager.getInstance().getDocument());
        for (Runnable listener : updateListeners) {
            listener.run();
        }
    }

    public void addUpdateListener(Runnable listener) {
        if (!updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
    }

    public void removeUpdateListener(Runnable listener) {
        updateListeners.remove(listener);
    }

    @Override
    protected void onRelease() {
        // The listeners stay: each removes itself, and a new reader's view may already have added its own.
        pageFlow = null;
    }

    private static class Holder {
        private static final PageFlowManager INSTANCE = new PageFlowManager();
    }
}
