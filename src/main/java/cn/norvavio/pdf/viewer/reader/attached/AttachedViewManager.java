/*
 * Shared manager that swaps the reader's overlay as the reading mode changes. detachView takes the
 * current overlay out of the render logic and the host container, then disposes it. attachView
 * builds an overlay for the target mode and, when host and logic exist, adds it to the container
 * and hands it to the logic. The manager holds at most one overlay, and onRelease disposes it.
 */
package cn.norvavio.pdf.viewer.reader.attached;

import cn.norvavio.pdf.share.ScreenUtils;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.core.mode.ReadingModeListener;
import cn.norvavio.pdf.viewer.manager.ReaderHost;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.attached.page.PagePadAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.page.PagePhoneAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.reflow.ReflowPadAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.reflow.ReflowPhoneAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.singlepage.SglAttachedView;

public class AttachedViewManager extends BaseComponent implements ReadingModeListener {

    private AttachedViewComponent currentView = null;

    /**
     * Modes 1 and 2 pick a pad or phone class by screen type, and mode 4 has one class. Any other
     * mode yields null, which attachView stores as no overlay.
     */
    private AttachedViewBase createView(int mode) {

        AttachedViewBase attachedView = null;
        boolean isPad = ScreenUtils.isPad();

        switch (mode) {
            case 1:
                attachedView = isPad ? new PagePadAttachedView(context, null) : new PagePhoneAttachedView(context, null);
                break;
            case 2:
                attachedView = isPad ? new ReflowPadAttachedView(context, null) : new ReflowPhoneAttachedView(context, null);
                break;
            case 4:
                attachedView = new SglAttachedView(context, null);
                break;
            default:
        }
        return attachedView;
    }

    /**
     * The holder class is initialized on the first call, and JVM class initialization yields a
     * single instance without explicit locking.
     */
    public static AttachedViewManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Clears the logic's reference before the container is emptied and the overlay disposed. A
     * missing host or logic returns early and leaves currentView set. removeAllViews drops every
     * child of the container, not just the overlay.
     */
    @Override
    public void detachView(int type, int dst) {
        if (currentView == null) {
            return;
        }
        ReaderHost host = ReaderManager.getInstance().getHost();
        if (host == null) {
            return;
        }
        PDFRenderView_Logic logic = host.getLogic();
        if (logic == null) {
            return;
        }
        logic.setAttachedView(null);
        host.getContainer().removeAllViews();
        currentView.dispose();
        currentView = null;
    }

    @Override
    public void attachView(int src, int type) {
        // attach new view
        AttachedViewBase newView = createView(type);
        // A null newView clears currentView. A missing host returns before currentView is set. A
        // missing logic disposes the new view and returns before it is added to the container.
        if (newView != null) {
            ReaderHost host = ReaderManager.getInstance().getHost();
            if (host == null) {
                return;
            }
            PDFRenderView_Logic logic = host.getLogic();
            if (logic == null) {
                newView.dispose();
                return;
            }
            // -1, -1 are MATCH_PARENT for width and height, so the overlay fills the container.
            host.getContainer().addView(newView, -1, -1);
            logic.setAttachedView(newView);
        }
        currentView = newView;
    }

    @Override
    protected void onRelease() {
        if (currentView != null) {
            currentView.dispose();
            currentView = null;
        }
    }

    /**
     * Null when nothing is attached.
     */
    public AttachedViewBase getAttachedView() {
        if (currentView != null && currentView instanceof AttachedViewBase) {
            return ((AttachedViewBase) currentView);
        }
        return null;
    }

    private static class LazyHolder {
        private static final AttachedViewManager INSTANCE = new AttachedViewManager();
    }
}
