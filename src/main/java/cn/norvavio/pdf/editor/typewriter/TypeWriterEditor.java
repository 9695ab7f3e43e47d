/*
 * Edits one typewriter text annotation on a PDF page shown in the render view. The static factory
 * builds an editor and keeps it only when a view-space hit lands on an editable object. That hit
 * fixes pageIndex, which every later call uses to fetch the page from PageCache and act on it
 * through the document's PDFPageEditor. Changes to text, selection, font size, rotation and bounds
 * go through the page editor, then mark the document modified and report the page to EditRecorder.
 * dirtyRect holds the view area from before a change so that refreshDirty redraws both the old and
 * the new area. The floating menu appears through a delayed main-handler post of this Runnable,
 * which retries while the view is scrolling.
 */
package cn.norvavio.pdf.editor.typewriter;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.base.debug.DebugAssert;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.layout.PageLayout;
import cn.norvavio.moffice.pdf.core.shared.page.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.fillsign.edit.record.EditRecorder;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.core.document.DocumentManager;
import cn.norvavio.pdf.viewer.core.menu.MenuUtil;
import cn.norvavio.pdf.viewer.editor.EditAnnotation;
import cn.norvavio.pdf.viewer.editor.EditRect;
import cn.norvavio.pdf.viewer.editor.EditState;
import cn.norvavio.pdf.viewer.editor.EditorHelper;
import cn.norvavio.pdf.viewer.editor.Gestures;
import cn.norvavio.pdf.viewer.editor.HitResult;
import cn.norvavio.pdf.viewer.editor.ObjectEditor;
import cn.norvavio.pdf.viewer.editor.PageBounds;
import cn.norvavio.pdf.viewer.editor.Painter;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.control.scroll.ScrollManager;
import cn.norvavio.pdf.viewer.render.RenderViewManager;
import cn.norvavio.pdf.viewer.util.GeometryUtil;

import java.util.List;

/**
 * Acts as its own gesture listener and as the Runnable posted for the menu, so
 * removeCallbacks(this) cancels any pending menu display.
 */
public class TypeWriterEditor implements ObjectEditor, Gestures.Listener, Runnable {

    private PDFDocument document;
    private PDFPageEditor pageEditor;
    /**
     * getEditRect returns this same instance on every call, so a caller's reference changes
     * contents on the next call.
     */
    private final EditRect editRect = new EditRect();
    /**
     * View-space area to redraw; edits set it to the current bounds before changing the
     * annotation, and refreshDirty unions in the new bounds.
     */
    private final RectF dirtyRect = new RectF();
    /**
     * editing is reset to false after text is applied, and isNearHandle reports hits only while it
     * is true; modified is set by commitChanges.
     */
    private boolean editing, modified;
    private View view;
    private PDFRenderView renderView;

    private Painter painter;
    private Gestures gestures;
    private int pageIndex;
    private PageBounds pageBounds;

    /**
     * Private so that instances come from create; binds to the current document and gives the
     * painter and gestures a reference to this editor.
     */
    private TypeWriterEditor() {
        document = DocumentManager.getInstance().getDocument();
        pageEditor = document.getPageEditor();
        painter = new TypeWriterPainter(this);
        gestures = new TypeWriterGestures(this);
        gestures.setListener(this);
        renderView = RenderViewManager.getInstance().getRenderView();
    }

    /**
     * hit check.
     *
     * @param vx view x
     * @param vy view y
     * @return hit result
     */
    private boolean hitTest(float vx, float vy) {
        // Maps view coordinates to a page layout and a page-space point; when no page is under the
        // point, the editor is rejected.
        HitResult result = EditorHelper.hitTest(renderView, vx, vy);
        PageLayout hitPage = result.page;
        if (hitPage == null) {
            return false;
        }

        // Assigned before the page lookup so that currentPage reads the hit page; it keeps this
        // value even if a later check fails.
        pageIndex = hitPage.pageNum;
        PDFPage pdfPage = currentPage();
        if (pdfPage == null) {
            return false;
        }
        boolean hit = pageEditor.hitTest(pdfPage, result.x, result.y, 0);

        if (hit) {
            float[] matrix = pageEditor.getMatrix(pdfPage);
            if (matrix == null) {
                return false;
            }

            // Only the first successful hit creates PageBounds; getBounds later refreshes its
            // matrix on every call.
            if (pageBounds == null) {
                pageBounds = new PageBounds(pageIndex, matrix);
            }

            // The keyboard is hidden and the render view enters edit mode only when the page
            // editor reports a hit.
            SoftKeyboardUtil.hideSoftKeyboard(renderView);
            renderView.onEnterEdit();
        }
        return hit;
    }

    /**
     * Called after each successful change: sets the modified flag on both the editor and the
     * document, then reports the page index to the recorder.
     */
    private void commitChanges() {
        modified = true;
        DocumentManager.getInstance().getDocument().setModified(modified);
        EditRecorder.getInstance().onPageChanged(pageIndex);
    }

    /**
     * Reuses the cached state object when one exists, so only its fontSize field changes before it
     * is stored again.
     */
    private void rememberFontSize(final float fontSize) {
        FontSizeState state = FontSizeCache.get();
        if (state == null) {
            state = new FontSizeState();
        }
        state.fontSize = fontSize;
        FontSizeCache.set(state);
    }

    // Make sure next refresh will cover both original and new bounds
    private void expandDirtyRect() {
        RectF newArea = getBounds().getViewRect().toRectF();
        // Example: with dirty (0,0,100,50) and new bounds (80,0,150,50), the union becomes
        // (0,0,150,50); an empty rect is replaced outright.
        if (dirtyRect.isEmpty()) {
            dirtyRect.set(newArea);
        } else if (!dirtyRect.contains(newArea)){
            dirtyRect.union(newArea);
        }
    }

    /**
     * create method
     *
     * @param vx x
     * @param vy y
     * @return type writer editor;
     */
    public static TypeWriterEditor create(final float vx, final float vy) {
        // Returns null on a miss, after disposing the discarded editor so that its menu callback
        // is removed and the page edit ends; callers must null-check.
        TypeWriterEditor typeEditor = new TypeWriterEditor();
        if (!typeEditor.hitTest(vx, vy)) {
            typeEditor.dispose();
            typeEditor = null;
        }
        return typeEditor;
    }

    @Override
    public void onActivated() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDeactivated() {
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * May return null when the page is not in the cache; almost every method returns early or
     * gives a default value in that case.
     */
    private PDFPage currentPage() {
        return PageCache.getInstance().getPage(pageIndex);
    }

    @Override
    public boolean isEmpty() {
        // A missing page counts as not empty, so selectAt goes on to its own null checks.
        PDFPage page = currentPage();
        return page != null && pageEditor.getTextLength(page) <= 0;
    }

    @Override
    public String getText() {
        // Reads the whole text from index 0 up to the page editor's reported length; a missing
        // page yields "".
        PDFPage page = PageCache.getInstance().getPage(pageIndex);
        if (page == null) {
            return "";
        }
        int length = pageEditor.getTextLength(page);
        return pageEditor.getText(page, 0, length);
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public boolean canUndo() {
        return false;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public boolean setSelection(int start, int end) {
        PDFPage page = currentPage();
        return page != null && pageEditor.setSelection(page, start, end);
    }

    @Override
    public int[] getSelection() {
        PDFPage page = currentPage();
        return page != null ? pageEditor.getSelection(page) : null;
    }

    @Override
    public void selectAt(float vx, float vy) {
        // Only checks that some page lies under the point; the converted coordinates are then
        // applied to the current page, and the hit result is ignored.
        if (isEmpty()) {
            return;
        }

        HitResult result = EditorHelper.hitTest(renderView, vx, vy);
        PageLayout hitPage = result.page;
        if (hitPage == null) {
            return;
        }

        PDFPage pdfPage = currentPage();
        if (pdfPage == null) {
            return;
        }

        pageEditor.hitTest(pdfPage, result.x, result.y, 0);
        painter.setColor(0);
    }

    @Override
    public float getFontSize() {
        PDFPage page = currentPage();
        // 0 stands in for the size when the page is missing; setFontSize compares against it.
        return page == null ? 0 : pageEditor.getFontSize(page);
    }

    @Override
    public String getFontName() {
        return null;
    }

    @Override
    public void setObserver(ObjectEditor.Observer observer) {
    }

    @Override
    public void setCursorListener(ObjectEditor.CursorListener listener) {
    }

    @Override
    public void setFontFamily(String name) {
    }

    @Override
    public void setLocked(boolean locked) {
    }

    @Override
    public int getRotation() {
        PDFPage page = currentPage();
        return page == null ? 0 : pageEditor.getRotation(page);
    }

    @Override
    public PointF getTouchPoint() {
        return gestures.getTouchPoint();
    }

    @Override
    public EditState getBounds() {
        // Requires a prior successful hitTest, because only that creates pageBounds.
        DebugAssert.assertNotNull(pageBounds);

        PageLayout annotation = EditorHelper.getPageLayout(renderView, pageIndex);
        PDFPage page = currentPage();
        // Refreshes the matrix from the page editor and recomputes the view state; when the page
        // or its layout is unavailable, returns the reset state.
        if (page != null && annotation != null) {
            float[] matrix = pageEditor.getMatrix(page);
            pageBounds.setMatrix(matrix);
            return pageBounds.update(renderView);
        }
        pageBounds.reset();
        return pageBounds.current();
    }

    @Override
    public void setRect(EditRect editRect) {
        PDFPage page = currentPage();
        if (page == null) {
            return;
        }
        // Captured before the bounds change so the refresh covers the old area; bounds are written
        // in page space only when the rect differs, and the menu is scheduled either way.
        dirtyRect.set(getBounds().getViewRect().toRectF());
        if (!editRect.equals(getBounds().getRect())) {
            pageEditor.setBounds(page, EditorHelper.toPageRect(renderView, pageIndex, editRect.toRectF()));
            refreshDirty();
            commitChanges();
        }
        scheduleMenu();
    }

    @Override
    public void setListener(ObjectEditor.Listener listener) {
    }

    @Override
    public List<EditAnnotation> getAnnotations() {
        return null;
    }

    @Override
    public void onResize(float pivotX, float pivotY, float scaleX, float scaleY) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onPan(float dx, float dy) {
    }

    @Override
    public void onIndexChanged(final int indexToUpdate) {
    }

    @Override
    public boolean onIndexChanged(int indexToInsert, Boolean bold) {
        return false;
    }

    @Override
    public void scheduleMenu() {
        // Removing first collapses repeated calls: calls at 0 ms and 100 ms produce a single menu
        // display at about 350 ms.
        MainHandler.getInstance().removeCallbacks(this);
        MainHandler.getInstance().postDelayed(this, 250);
    }

    @Override
    public void hideMenu() {
        if (renderView.getMenuUtil().isShowing()) {
            renderView.getMenuUtil().dismiss();
        }
        // Also cancels a pending post, so a scheduled menu cannot reappear after hiding.
        MainHandler.getInstance().removeCallbacks(this);
    }

    public void showMenu() {
        RectF bounds = getBounds().getViewRect().toRectF();
        renderView.getMenuUtil().show(bounds, new MenuUtil.Listener() {
            @Override
            public void onFontSizeUp() {
                float size = getFontSize();
                // The check runs before adding 2: size 72 becomes 74, 73 becomes 75, and 74 stays
                // unchanged.
                if (size < 74.0F) {
                    setFontSize(size + 2);
                }
            }

            @Override
            public void onFontSizeDown() {
                float size = getFontSize();
                // Mirrors the upper bound: 10 becomes 8, 9 becomes 7, and 8 stays unchanged.
                if (size > 8.0F) {
                    setFontSize(size - 2);
                }
            }

            @Override
            public void onDelete() {
                // delete sets dirtyRect to the annotation's area before removing it, so
                // refreshDirty here redraws where it was.
                delete();
                refreshDirty();
                invalidateBounds();
            }
        });
    }

    @Override
    public void run() {
        // Without a scroll manager the menu is never shown; while scrolling, it reposts itself
        // every 200 ms until scrolling stops.
        ScrollManager scrollManager = renderView.getScrollMgr();
        if (scrollManager == null) {
            return;
        }

        // Wait until scrolling has stopped before showing the menu
        if (scrollManager.isScrolling()) {
            MainHandler.getInstance().postDelayed(this, 200);
            return;
        }

        // Clears any other pending post so the menu is shown once.
        MainHandler.getInstance().removeCallbacks(this);
        showMenu();
    }

    @Override
    public void invalidateBounds() {
        // Does nothing until setView has been called; the bounds are truncated to int pixels for
        // postInvalidate.
        if (view == null) {
            return;
        }

        RectF editBounds = getBounds().getViewRect().toRectF();
        view.postInvalidate((int) editBounds.left, (int) editBounds.top,
            (int) editBounds.right, (int) editBounds.bottom);
    }

    @Override
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    @Override
    public boolean isAllowed(int type) {
        return false;
    }

    @Override
    public boolean isSupported(int type) {
        return false;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public void setCallback(ObjectEditor.Callback callback) {
    }

    @Override
    public void setColor(int color) {
        painter.setColor(color);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean containsPoint(float vx, float vy) {
        return getBounds().getViewRect().contains(vx, vy);
    }

    @Override
    public boolean isNearBounds(float vx, float vy) {
        // Uses the view rect from getEditRect. Example: at zoom 2, a box 60 wide (at most 80)
        // grows by 40 on each side to 140, while the height is unchanged.
        float scale = renderView.getScrollMgr().getZoom();
        RectF bounds = getEditRect().toRectF();
        if (bounds.width() <= 40.0F * scale) {
            // Widen a narrow box so that it stays easy to hit.
            bounds.inset(scale * -20.0F, 0);
        }
        if (bounds.contains(vx, vy)) {
            return true;
        }

        return false;
    }

    @Override
    public void draw(final Canvas canvas) {
        painter.draw(canvas);
    }

    @Override
    public boolean isGestureActive() {
        return gestures.isActive();
    }

    @Override
    public EditState getSelectionBounds() {
        return gestures.getSelectionBounds();
    }

    @Override
    public void delete() {
        // dirtyRect is taken before removal so that the caller's refreshDirty covers the vanished
        // annotation; dispose ends the edit before the change is recorded.
        PDFPage page = currentPage();
        if (page == null) {
            return;
        }
        dirtyRect.set(getBounds().getViewRect().toRectF());
        pageEditor.deleteAnnot(page);
        dispose();

        commitChanges();
    }

    @Override
    public void dispose() {
        // The menu is hidden even when the page is missing; the selection is then cleared and the
        // edit ended using the page handle.
        hideMenu();

        PDFPage page = currentPage();
        if (page == null) {
            return;
        }
        int none = -1;
        pageEditor.setSelection(page, none, 0);
        long end = page.getHandle();
        pageEditor.endEdit(end);

        // pageBounds exists only after a successful hit, so the painter is disposed only for an
        // editor that hit something.
        if (pageBounds != null) {
            pageBounds.reset();
            painter.dispose();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        return gestures.onTouchEvent(ev);
    }

    @Override
    public EditRect getEditRect() {
        // Converts the page-space bounding box to view space; if the page or its layout is
        // missing, the previously computed rect is returned unchanged.
        PageLayout annotation = EditorHelper.getPageLayout(renderView, pageIndex);
        PDFPage page = currentPage();
        if (page != null && annotation != null) {
            editRect.set(EditorHelper.toViewRect(renderView, annotation, pageEditor.getBBox(page)));
        }
        return editRect;
    }

    @Override
    public void refreshDirty() {
        // Aliases the field, so the union grows dirtyRect itself and it stays enlarged for later
        // refreshes.
        RectF dirty = dirtyRect;
        dirty.union(getBounds().getViewRect().toRectF());
        EditorHelper.refresh(renderView, pageIndex, dirty, true);
    }

    @Override
    public boolean onFling(final MotionEvent downEvent,
                           final MotionEvent upEvent,
                           final float vX, final float vY) {
        return gestures.onFling(downEvent, upEvent, vX, vY);
    }

    @Override
    public boolean onTouchUp(final MotionEvent ev) {
        return gestures.onTouchUp(ev);
    }

    @Override
    public void onCommit() {
    }

    @Override
    public boolean isAttached() {
        return false;
    }

    @Override
    public void onRectChanged(final EditRect editRect) {
    }

    @Override
    public void onDragStart(final EditRect editRect, final int handleType, final MotionEvent ev) {
    }

    @Override
    public void onDrag(final EditRect editRect, final MotionEvent ev) {
    }

    @Override
    public boolean isDragging() {
        return gestures.isDragging();
    }

    @Override
    public void onMove(final float firstX, final float firstY,
                       final float lastX, final float lastY) {
    }

    @Override
    public boolean applyText(String text) {
        // The dirty area is expanded before the checks, so it grows even when the method returns
        // false; editing needs an editable document and a loaded page.
        expandDirtyRect();
        PDFPage page = currentPage();
        if (!document.canEdit() || page == null || !page.isLoaded()) {
            return false;
        }

        editing = false;
        pageEditor.insertText(page, text);
        commitChanges();
        return true;
    }

    @Override
    public boolean replaceText(int start, int end, String text) {
        expandDirtyRect();
        PDFPage page = currentPage();
        if (page == null) {
            return false;
        }

        // Cases: (3,4,"") takes the else branch, selecting 3..4 and sending the key; (2,5,"")
        // selects and sends the key; (2,5,"xy") selects and inserts; (3,3,"a") inserts without
        // changing the selection.
        int minimalLen = 8;
        int minimalIndex = 0;
        if (end - start != 1 || !TextUtils.isEmpty(text)) {
            if (start != end) {
                // Select the range that the new text replaces
                pageEditor.setSelection(page, start, end);
            }

            if (TextUtils.isEmpty(text)) {
                // No new text: delete the selection
                pageEditor.sendKey(page, minimalLen, minimalIndex);
            } else {
                pageEditor.insertText(page, text);
            }
        } else {
            // A single character was removed: select it and delete it
            pageEditor.setSelection(page, start, end);
            pageEditor.sendKey(page, minimalLen, minimalIndex);
        }

        editing = false;
        commitChanges();
        scheduleMenu();
        return true;
    }

    public void applyProperties(float fontSize, int rotation, String fontName, boolean undoable) {
        // Each property is written only when it differs from the current value; getFontName
        // returns null here, so the font name is written whenever the page exists.
        dirtyRect.set(getBounds().getViewRect().toRectF());
        PDFPage page = currentPage();
        if (page == null) {
            return;
        }
        if (getRotation() != rotation) {
            pageEditor.setRotation(page, rotation);
        }

        if (getFontSize() != fontSize) {
            pageEditor.setFontSize(page, fontSize);
        }

        if (getFontName() == null || !getFontName().equalsIgnoreCase(fontName)) {
            pageEditor.setFontName(page, fontName);
        }

        // Records the change only when undoable is set; no refresh is done here, so the caller
        // must redraw.
        if (undoable) {
            commitChanges();
        }
    }

    @Override
    public boolean setFontSize(float size) {
        // An unchanged size returns false before dirtyRect is touched; the first and last index
        // values drive both setSelection calls below.
        if (getFontSize() == size) {
            return false;
        }
        dirtyRect.set(getBounds().getViewRect().toRectF());
        PDFPage page = currentPage();
        if (page == null) {
            return false;
        }

        // Select all text, apply the size, then clear the selection
        int firstIndex = 0;
        int lastIndex = -1;
        pageEditor.setSelection(page, firstIndex, lastIndex);
        pageEditor.setFontSize(page, size);
        pageEditor.setSelection(page, lastIndex, firstIndex);

        commitChanges();
        // The size is remembered only after it has been applied and recorded, then the old and new
        // areas are redrawn.
        rememberFontSize(size);
        refreshDirty();

        return true;
    }

    public PDFAnnotation getTypeWriterAnnotation() {
        PDFPage page = currentPage();
        if (page == null) {
            return null;
        }
        // Returns the page's annotation only when its type is TypeWriter; any other type yields
        // null.
        PDFAnnotation annot = PDFAnnotation.fromPage(page);
        if (annot != null && annot.getType() == PDFAnnotation.Type.TypeWriter) {
            return annot;
        }
        return null;
    }

    @Override
    public boolean isNearHandle(float vx, float vy) {
        if (!isEditing()) {
            return false;
        }

        RectF bounds = getEditRect().toRectF();
        float centerX = bounds.centerX();
        // The handle sits 27 px below the bottom center. Example: bounds (100,100,200,150) give a
        // center of (150,177); a touch at (150,210) is 33 px away, under 40, so it hits.
        float centerY = bounds.bottom + 27f;
        return GeometryUtil.distance(centerX, centerY, vx, vy) < 40;
    }

    @Override
    public boolean onDoubleTap(final MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onLongPress(final MotionEvent ev) {
        // Always consumes the press, whatever the gestures do with it.
        gestures.onLongPress(ev);
        return true;
    }

    @Override
    public boolean onScroll(final MotionEvent downEvent,
                            final MotionEvent moveEvent,
                            final float dX, final float dY) {
        // Redraws the edit area only when the gestures handled the scroll.
        boolean ret = gestures.onScroll(downEvent, moveEvent, dX, dY);
        if (ret) {
            invalidateBounds();
        }
        return ret;
    }
}
