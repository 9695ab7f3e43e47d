package cn.norvavio.pdf.viewer.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.norvavio.pdf.viewer.common.editor.EditorLifecycle;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.viewer.core.ViewerStateManager;
import cn.norvavio.pdf.viewer.core.gesture.GestureDispatcher;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.core.mode.ReadingModeListener;
import cn.norvavio.pdf.viewer.core.mode.ReadingModeManager;
import cn.norvavio.pdf.viewer.pageflow.PageFlowManager;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewComponent;
import cn.norvavio.pdf.viewer.reader.control.scroll.ScrollManager;
import cn.norvavio.pdf.viewer.reader.layout.mode.ReadOnlyLogic;
import cn.norvavio.pdf.viewer.reader.logic.mode.ExclusiveLogic;
import cn.norvavio.pdf.viewer.reader.text.selection.TextSelection;
import cn.norvavio.pdf.viewer.reader.views.ControllerViews;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowController;
import cn.norvavio.pdf.viewer.reader.layout.ReaderLayoutManager;
import cn.norvavio.pdf.viewer.reader.navigation.request.PageRequest;
import cn.norvavio.pdf.viewer.reader.page.ReaderPageManager;
import cn.norvavio.pdf.viewer.reader.render.ReaderRender;
import cn.norvavio.pdf.viewer.reader.render.cache.pool.ReaderCacheManager;
import cn.norvavio.pdf.viewer.reader.tools.gesture.handler.ReaderGestureManager;
import cn.norvavio.pdf.viewer.settings.ReaderPreferences;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The page view's behaviour over its surface: scrolling, flinging and zooming by touch, going to a
 * page, following the reading mode, the overlay of the current mode (page indicator and buttons),
 * and the highlighted search matches.
 */
public class PDFRenderView_Logic extends PDFRenderView_Surface implements ReadingModeListener {
    private final ReadMgr readMgr = new ReadMgr(this);
    private final ReaderRender render = new ReaderRender(this);
    private final Rect visibleRect = new Rect();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Runnable pageFlowListener = this::onPageFlowUpdated;
    private AttachedViewComponent attachedView;
    private int highlightPage;
    private List<RectF> highlights = new ArrayList<>();
    private int currentHighlight = -1;
    private boolean scrolling;
    private boolean laidOut;
    private GestureDispatcher gestureDispatch;
    private ControllerViews controllerViews;
    private TextSelection selection;
    private ScrollManager scrollMgr;
    private ReadMgrExpand readMgrExpand;
    private final ReadOnlyLogic readOnlyLogic = new ReadOnlyLogic();
    private final ExclusiveLogic exclusiveLogic = new ExclusiveLogic();

    public PDFRenderView_Logic(Context context) {
        this(context, null);
    }

    public PDFRenderView_Logic(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public ReadMgr getReadMgr() {
        return readMgr;
    }

    /** The editing modes' touch handling, offered each touch first. */
    public GestureDispatcher getGestureDispatch() {
        if (gestureDispatch == null) {
            gestureDispatch = new GestureDispatcher(this);
        }
        return gestureDispatch;
    }

    public ControllerViews getControllerViews() {
        if (controllerViews == null) {
            controllerViews = new ControllerViews(this);
        }
        return controllerViews;
    }

    public TextSelection getSelection() {
        if (selection == null) {
            selection = new TextSelection(this);
        }
        return selection;
    }

    public ScrollManager getScrollMgr() {
        if (scrollMgr == null) {
            scrollMgr = new ScrollManager(this);
        }
        return scrollMgr;
    }

    public ReadMgrExpand getReadMgrExpand() {
        if (readMgrExpand == null) {
            readMgrExpand = new ReadMgrExpand(this);
        }
        return readMgrExpand;
    }

    /** Read-only for a document that can't be edited, exclusive while search or pages hold the view. */
    public Object getBaseLogic() {
        if (!ViewerDocumentManager.getInstance().isEditable()) {
            return readOnlyLogic;
        }
        EditorLifecycle current = EventBus.getInstance().getCurrent();
        return current != null && (current.getType() == 1001 || current.getType() == 1006) ? exclusiveLogic : this;
    }

    /** An object edit starts: the search marks go. */
    public void onEnterEdit() {
        clearHighlights();
    }

    /** The layers over the pages. */
    public ReaderRender getRender() {
        return render;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        visibleRect.set(0, 0, getWidth(), getHeight());
        render.draw(canvas, visibleRect);
        getControllerViews().draw(canvas);
        getSelection().draw(canvas);
    }

    /** Busy while no document is laid out or a gesture moves the pages. */
    public boolean isBusy() {
        return !laidOut || scrolling;
    }

    public void setAttachedView(AttachedViewComponent view) {
        attachedView = view;
        if (view != null) {
            view.onLayoutReset();
            // a new mode's overlay shows the current page at once
            view.onScrolled(scrollOffsetX, scrollOffsetY);
        }
    }

    public AttachedViewComponent getAttachedView() {
        return attachedView;
    }

    /** Draws everything again, the pages rendered anew. */
    public void refresh() {
        ReaderCacheManager.release(getDocument());
        relayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        readBGMode = ReaderSettings.getInstance().isNightMode() ? READ_BG_NIGHT : READ_BG_DAY;
        mode = ReadingModeManager.getInstance().getMode();
        ReadingModeManager.getInstance().register(this);
        PageFlowManager.getInstance().addUpdateListener(pageFlowListener);
        if (PageFlowManager.getInstance().getPageFlow() != null) {
            onPageFlowUpdated();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ReadingModeManager.getInstance().unregister(this);
        PageFlowManager.getInstance().removeUpdateListener(pageFlowListener);
        super.onDetachedFromWindow();
    }

    /** The document was opened or its pages changed: lay out and go to the page to restore. */
    private void onPageFlowUpdated() {
        int keep = readMgr.getCurrentPage();
        relayout();
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        int page = keep > 0 ? keep : ReaderSettings.getInstance().getLastPage();
        goToPage(Math.max(1, Math.min(page, count)), 0);
        if (!laidOut) {
            laidOut = true;
            ViewerStateManager.getInstance().onPagesLoaded(count, 0);
            ReaderSettings.getInstance().notifyReady();
        }
    }

    @Override
    protected void relayout() {
        super.relayout();
        DrawWindowController.getInstance().setRect(DrawWindowController.TYPE_LAYOUT, 0, 0, getWidth(), getHeight());
        if (laidOut && getPageCount() > 0 && getWidth() > 0) {
            updateCurrentPage();
        }
        if (attachedView != null) {
            attachedView.onLayoutReset();
        }
    }

    @Override
    public void detachView(int type, int dst) {
        highlights.clear();
    }

    @Override
    public void attachView(int src, int type) {
        int page = readMgr.getCurrentPage();
        mode = type;
        zoom = 1f;
        scrollOffsetX = 0;
        relayout();
        if (page > 0) {
            goToPage(page, 0);
        }
    }

    int goTo(PageRequest request) {
        int count = getPageCount();
        if (count == 0) {
            return 0;
        }
        int page = Math.max(1, Math.min(request.getPage(), count));
        goToPage(page, request.getOffset());
        return page;
    }

    /** Shows the 1-based page; offset is pixels into the page (or into its text in reading mode). */
    public void goToPage(int page, int offset) {
        if (mode == ReadingModeManager.MODE_SCROLL) {
            if (page - 1 < pageRects.size()) {
                scrollOffsetY = pageRects.get(page - 1).top * zoom + offset
                        - ReaderLayoutManager.getInstance().getPageGap();
            }
        } else {
            singlePage = page;
            scrollOffsetY = mode == ReadingModeManager.MODE_REFLOW ? offset : 0;
        }
        clampOffsets();
        updateCurrentPage();
        invalidate();
    }

    /** Pixels the view is scrolled into the current page. */
    int getOffsetInPage() {
        if (mode == ReadingModeManager.MODE_SCROLL && readMgr.getCurrentPage() > 0
                && readMgr.getCurrentPage() <= pageRects.size()) {
            return Math.round(scrollOffsetY - pageRects.get(readMgr.getCurrentPage() - 1).top * zoom);
        }
        return Math.round(scrollOffsetY);
    }

    private void updateCurrentPage() {
        int page = mode == ReadingModeManager.MODE_SCROLL ? getPageAt(getHeight() / 3f) : singlePage;
        int before = readMgr.getCurrentPage();
        readMgr.setCurrentPage(page);
        if (before != page) {
            ViewerStateManager.getInstance().onPageChanged(page, getPageCount());
            ReaderPageManager.getInstance().onPageChanged(page);
        }
    }

    public void scrollByPixels(float dx, float dy) {
        scrollOffsetX += dx;
        scrollOffsetY += dy;
        clampOffsets();
        updateCurrentPage();
        invalidate();
        if (attachedView != null) {
            attachedView.onScrolled(scrollOffsetX, scrollOffsetY);
        }
    }

    /** Next or previous page in single page and reading mode. */
    private boolean turnPage(int delta) {
        int target = singlePage + delta;
        if (target < 1 || target > getPageCount()) {
            return false;
        }
        goToPage(target, 0);
        return true;
    }

    /** Highlights matches on one page; current is the index of the match shown as the current one. */
    public void setHighlights(int page, List<RectF> pageRectsInPoints, int current) {
        highlightPage = page;
        highlights = pageRectsInPoints == null ? new ArrayList<>() : new ArrayList<>(pageRectsInPoints);
        currentHighlight = current;
        invalidate();
    }

    public void clearHighlights() {
        setHighlights(0, null, -1);
    }

    @Override
    protected void drawPageOverlay(Canvas canvas, int page, RectF r) {
        if (page != highlightPage || highlights.isEmpty()) {
            return;
        }
        float scale = r.width() / PageFlowManager.getInstance().getPageFlow().getWidth(page);
        RectF box = new RectF();
        for (int i = 0; i < highlights.size(); i++) {
            RectF h = highlights.get(i);
            box.set(r.left + h.left * scale, r.top + h.top * scale, r.left + h.right * scale, r.top + h.bottom * scale);
            canvas.drawRect(box, i == currentHighlight ? currentHighlightPaint : highlightPaint);
        }
    }

    /** Scrolls so that a match (page points) is in view. */
    public void showRect(int page, RectF pageRect) {
        if (mode != ReadingModeManager.MODE_SCROLL) {
            goToPage(page, 0);
            return;
        }
        if (page - 1 >= pageRects.size()) {
            return;
        }
        RectF r = pageRects.get(page - 1);
        float scale = r.width() / PageFlowManager.getInstance().getPageFlow().getWidth(page);
        float top = (r.top + pageRect.top * scale) * zoom;
        scrollOffsetY = top - getHeight() / 3f;
        clampOffsets();
        updateCurrentPage();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ViewerDocumentManager.getInstance().isReady() || !ReaderGestureManager.getInstance().isEnabled()) {
            return false;
        }
        if (attachedView != null && attachedView.handleTouchEvent(event)) {
            return true;
        }
        if (getGestureDispatch().onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            scrolling = false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mode == ReadingModeManager.MODE_SCROLL) {
                    scrollByPixels(0, getHeight() * 0.9f);
                    return true;
                }
                return turnPage(1);
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mode == ReadingModeManager.MODE_SCROLL) {
                    scrollByPixels(0, -getHeight() * 0.9f);
                    return true;
                }
                return turnPage(-1);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            scrolling = true;
            scrollByPixels(distanceX, distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mode != ReadingModeManager.MODE_SCROLL && zoom <= 1f) {
                boolean horizontal = Math.abs(velocityX) > Math.abs(velocityY);
                float velocity = horizontal ? velocityX : velocityY;
                boolean atEnd = mode != ReadingModeManager.MODE_REFLOW || horizontal
                        || (velocity < 0 ? scrollOffsetY >= getContentHeight() - getHeight() - 1 : scrollOffsetY <= 0);
                if (atEnd) {
                    turnPage(velocity < 0 ? 1 : -1);
                }
            } else {
                scrollByPixels(-velocityX * 0.25f, -velocityY * 0.25f);
            }
            if (attachedView != null) {
                attachedView.onFlinged(velocityX, velocityY);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!getGestureDispatch().getTouchController().isEnabled()) {
                return false;
            }
            ReaderGestureManager.getInstance().onSingleTap(PDFRenderView_Logic.this, e.getX(), e.getY());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (!getGestureDispatch().getTouchController().isEnabled() || !getGestureDispatch().getTouchController().isEditable()) {
                return;
            }
            PDFRenderView_Logic.this.onLongPress(e.getX(), e.getY());
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float target = zoom > 1f ? 1f : ReaderPreferences.getInstance().getDoubleTapZoom();
            zoomTo(target, e.getX(), e.getY());
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scrolling = true;
            zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    /** A long press at x, y (view pixels). */
    protected void onLongPress(float x, float y) {
    }

    /** Zooms around the focus point, within the zoom range of the preferences (not in reading mode). */
    public void zoomTo(float target, float focusX, float focusY) {
        if (mode == ReadingModeManager.MODE_REFLOW) {
            return;
        }
        float next = Math.max(ReaderPreferences.getInstance().getMinZoom(),
                Math.min(ReaderPreferences.getInstance().getMaxZoom(), target));
        float factor = next / zoom;
        scrollOffsetX = (scrollOffsetX + focusX) * factor - focusX;
        scrollOffsetY = (scrollOffsetY + focusY) * factor - focusY;
        zoom = next;
        clampOffsets();
        updateCurrentPage();
        invalidate();
        if (attachedView != null) {
            attachedView.onZoomed(zoom, focusX, focusY);
        }
    }
}
