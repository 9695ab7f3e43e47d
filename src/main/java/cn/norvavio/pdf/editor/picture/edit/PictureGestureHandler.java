package cn.norvavio.pdf.editor.picture.edit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.shared.page.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFImage;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PageLocator;
import cn.norvavio.pdf.viewer.reader.controller.select.SelectionInfo;
import cn.norvavio.pdf.viewer.reader.layout.page.PageItem;

/**
 * The selected picture's frame on the page view and the drags of its handles: the frame moves the
 * picture, a corner handle resizes it, the handle above the frame turns it. Drags change the
 * picture live; finish() records the change as one edit.
 */
public class PictureGestureHandler {
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int RESIZE = 2;
    private static final int ROTATE = 3;

    private final PDFRenderView view;
    private final PictureEditor editor;
    private final PageLocator locator;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleSize;
    private int action = NONE;
    private int startRotation;

    public PictureGestureHandler(PDFRenderView view, PictureEditor editor) {
        this.view = view;
        this.editor = editor;
        this.locator = view.getReadMgrExpand().getPageLocator();
        handleSize = 6 * view.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(view.getResources().getDisplayMetrics().density);
        framePaint.setColor(0xFF2196F3);
        handlePaint.setColor(0xFF2196F3);
    }

    private PageItem page() {
        PDFImage image = editor.getImage();
        return image == null ? null : locator.getPage(image.getPageIndex());
    }

    /** The selected picture's frame on the view (before its turn), or null. */
    public RectF getFrame() {
        PageItem item = page();
        return item == null ? null : locator.toViewRect(item, editor.getBounds());
    }

    /** The corner handles: top-left, top-right, bottom-right, bottom-left. */
    public PointF[] getHandlePoints() {
        RectF frame = getFrame();
        if (frame == null) {
            return null;
        }
        return new PointF[]{new PointF(frame.left, frame.top), new PointF(frame.right, frame.top),
                new PointF(frame.right, frame.bottom), new PointF(frame.left, frame.bottom)};
    }

    public float getHandleSize() {
        return handleSize;
    }

    public PointF getRotateHandle() {
        RectF frame = getFrame();
        return frame == null ? null : new PointF(frame.centerX(), frame.top - handleSize * 5);
    }

    /** Selects the picture at the point of the selection, or none. */
    public void select(SelectionInfo info) {
        reset();
        if (info == null) {
            editor.clearPicture();
            PictureEditController.getInstance().hideMenu();
            view.invalidate();
            return;
        }
        PDFPage page = PageCache.getInstance().getPage(info.getPageInfo().pageIndex);
        editor.selectAt(page, info.getPoint());
        if (editor.getImage() != null) {
            PictureEditController.getInstance().showMenu();
        } else {
            PictureEditController.getInstance().hideMenu();
        }
        view.invalidate();
    }

    public void startMove(boolean start) {
        action = start && editor.getImage() != null ? MOVE : NONE;
    }

    public void startResize(boolean start, int handle) {
        action = start && editor.getImage() != null ? RESIZE : NONE;
    }

    public void startRotate(boolean start, float x, float y) {
        action = start && editor.getImage() != null ? ROTATE : NONE;
        if (action == ROTATE) {
            startRotation = editor.getImage().getRotation();
        }
    }

    public boolean isMoving() {
        return action == MOVE;
    }

    public boolean isResizing() {
        return action == RESIZE;
    }

    public boolean isRotating() {
        return action == ROTATE;
    }

    public boolean isEditing() {
        return action != NONE;
    }

    /** Moves by a scroll step (distances as a GestureDetector gives them: last minus new). */
    public void move(float distanceX, float distanceY) {
        PageItem item = page();
        if (item == null) {
            return;
        }
        PictureEditController.getInstance().hideMenu();
        editor.getImage().offset(-distanceX / item.getScale(), -distanceY / item.getScale());
        view.invalidate();
    }

    /** Drags one corner handle; the opposite corner stays. */
    public void resize(int handle, float distanceX, float distanceY) {
        PageItem item = page();
        if (item == null) {
            return;
        }
        PictureEditController.getInstance().hideMenu();
        RectF r = editor.getBounds();
        float dx = -distanceX / item.getScale();
        float dy = -distanceY / item.getScale();
        if (handle == 0 || handle == 3) {
            r.left = Math.min(r.left + dx, r.right - 4);
        } else {
            r.right = Math.max(r.right + dx, r.left + 4);
        }
        if (handle == 0 || handle == 1) {
            r.top = Math.min(r.top + dy, r.bottom - 4);
        } else {
            r.bottom = Math.max(r.bottom + dy, r.top + 4);
        }
        editor.getImage().setBounds(r);
        view.invalidate();
    }

    /** Turns to the degrees from where the turn started. */
    public void rotate(int degree, float x, float y) {
        if (editor.getImage() == null) {
            return;
        }
        PictureEditController.getInstance().hideMenu();
        editor.getImage().setRotation(startRotation + degree);
        view.invalidate();
    }

    /** Ends a drag: records it as an edit; true when there was one. */
    public boolean finish() {
        if (action == NONE) {
            return false;
        }
        if (action == RESIZE) {
            editor.tryResize(editor.getBounds());
        } else {
            editor.tryMove();
        }
        action = NONE;
        return true;
    }

    public void reset() {
        action = NONE;
    }

    public void draw(Canvas canvas) {
        RectF frame = getFrame();
        PDFImage image = editor.getImage();
        if (frame == null || image.isRemoved()) {
            return;
        }
        canvas.save();
        canvas.rotate(image.getRotation(), frame.centerX(), frame.centerY());
        canvas.drawRect(frame, framePaint);
        canvas.restore();
        for (PointF p : getHandlePoints()) {
            canvas.drawCircle(p.x, p.y, handleSize, handlePaint);
        }
        PointF r = getRotateHandle();
        canvas.drawLine(frame.centerX(), frame.top, r.x, r.y, framePaint);
        canvas.drawCircle(r.x, r.y, handleSize, handlePaint);
    }
}
