package cn.norvavio.pdf.editor.picture.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import cn.norvavio.moffice.pdf.core.shared.page.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFImage;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.contextmenu2.PictureMenu;
import cn.norvavio.pdf.editor.edit.module.picture.callback.EditOperation;
import cn.norvavio.pdf.editor.edit.module.picture.callback.OperationCallback;
import cn.norvavio.pdf.editor.edit.module.picture.operation.PictureOperation;
import cn.norvavio.pdf.share.media.MediaUtils;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.layer.LayerType;
import cn.norvavio.pdf.viewer.reader.layer.RenderLayerListener;
import cn.norvavio.pdf.viewer.reader.layout.page.PageItem;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Runs picture editing on the page view: the gestures on the selected picture, its menu, and the
 * history of edits (recover undoes, withdraw redoes). Every edit is written into the page at once;
 * cancelling the mode recovers them all.
 */
public class PictureEditController implements OperationCallback {

    public interface OperationListener {
        /** withdraw: the edit was undone or redone from the history rather than newly done. */
        void onOperation(boolean withdraw, EditOperation op);
    }

    private static final PictureEditController INSTANCE = new PictureEditController();

    private final Deque<EditOperation> undoStack = new ArrayDeque<>();
    private final Deque<EditOperation> redoStack = new ArrayDeque<>();
    private final PictureEditor editor = new PictureEditor();
    private PictureGestureHandler gestureHandler;
    private PDFRenderView view;
    private OperationListener operationListener;
    private PictureMenu.Callback menuCallback;
    private PictureMenu menu;

    private final RenderLayerListener layer = new RenderLayerListener() {
        @Override
        public void drawOverlay(Canvas canvas, Rect dirtyRect) {
            if (gestureHandler != null) {
                gestureHandler.draw(canvas);
            }
        }
    };

    public static PictureEditController getInstance() {
        return INSTANCE;
    }

    public void init() {
        view = ReaderManager.getInstance().getRenderView();
        editor.setCallback(this);
        undoStack.clear();
        redoStack.clear();
        if (view == null) {
            return;
        }
        gestureHandler = new PictureGestureHandler(view, editor);
        view.getGestureDispatch().setGestureListener(new PictureGestureListener(view, gestureHandler));
        view.getRender().addLayer(LayerType.PICTURE_EDITOR, layer);
    }

    public void release() {
        hideMenu();
        if (view != null) {
            view.getGestureDispatch().setGestureListener(null);
            view.getRender().removeLayer(LayerType.PICTURE_EDITOR);
            view.invalidate();
        }
        editor.clearPicture();
        gestureHandler = null;
        undoStack.clear();
        redoStack.clear();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    public void setMenuCallback(PictureMenu.Callback callback) {
        menuCallback = callback;
    }

    public PictureEditor getEditor() {
        return editor;
    }

    // ---- history -----------------------------------------------------------------------------

    @Override
    public boolean performOperation(PictureOperation operation) {
        if (!operation.perform()) {
            return false;
        }
        addOperation(operation);
        return true;
    }

    @Override
    public void addOperation(PictureOperation operation) {
        undoStack.push(operation);
        redoStack.clear();
        notifyOperation(false, operation);
    }

    public boolean canRecover() {
        return !undoStack.isEmpty();
    }

    public boolean canWithdraw() {
        return !redoStack.isEmpty();
    }

    /** Undoes the last edit. */
    public void recover() {
        if (undoStack.isEmpty()) {
            return;
        }
        EditOperation op = undoStack.pop();
        op.undo();
        redoStack.push(op);
        notifyOperation(true, op);
    }

    /** Does the last undone edit again. */
    public void withdraw() {
        if (redoStack.isEmpty()) {
            return;
        }
        EditOperation op = redoStack.pop();
        op.redo();
        undoStack.push(op);
        notifyOperation(true, op);
    }

    private void notifyOperation(boolean withdraw, EditOperation op) {
        if (view != null) {
            view.invalidate();
        }
        if (withdraw) {
            hideMenu();
        }
        if (operationListener != null) {
            operationListener.onOperation(withdraw, op);
        }
    }

    /** A new edit was done: the menu follows the picture. */
    public void onOperationApplied(EditOperation op) {
        if (editor.getImage() == null || editor.getImage().isRemoved()) {
            hideMenu();
            return;
        }
        showMenu();
    }

    // ---- edits of the selected picture -------------------------------------------------------

    public float getScale() {
        return editor.getScale();
    }

    public void scale(boolean start, float factor, boolean end) {
        editor.tryScale(start, factor, end);
        if (view != null) {
            view.invalidate();
        }
    }

    public void rotateLeft() {
        editor.tryRotateLeft();
    }

    public void rotateRight() {
        editor.tryRotateRight();
    }

    /** A quarter turn: negative degrees turn left. */
    public void rotate(int degree) {
        if (degree < 0) {
            editor.tryRotateLeft();
        } else {
            editor.tryRotateRight();
        }
    }

    public void flip(boolean horizontal) {
        if (horizontal) {
            editor.tryFlipHorizontal();
        } else {
            editor.tryFlipVertical();
        }
    }

    public void delete() {
        if (editor.getImage() != null) {
            editor.tryRemoveAt(editor.getPageIndex());
            editor.clearPicture();
            hideMenu();
        }
    }

    public void moveToTop() {
        PDFImage image = editor.getImage();
        performIfSelected(image == null ? null : new PictureOperation(image) {
            @Override
            protected boolean apply() {
                return image.moveTo(true);
            }
        });
    }

    public void moveToBottom() {
        PDFImage image = editor.getImage();
        performIfSelected(image == null ? null : new PictureOperation(image) {
            @Override
            protected boolean apply() {
                return image.moveTo(false);
            }
        });
    }

    public int getAlpha() {
        PDFImage image = editor.getImage();
        return image == null ? 100 : image.getAlpha();
    }

    /** Opacity 0..100, shown live while tracking and recorded when the bar is let go. */
    public void setAlpha(boolean tracking, int alpha, boolean changed) {
        PDFImage image = editor.getImage();
        if (image == null) {
            return;
        }
        if (!changed) {
            image.setAlpha(alpha);
            if (view != null) {
                view.invalidate();
            }
            return;
        }
        performIfSelected(new PictureOperation(image) {
            @Override
            protected boolean apply() {
                return image.setAlpha(alpha);
            }
        });
    }

    private void performIfSelected(PictureOperation op) {
        if (op != null && op.isValid()) {
            performOperation(op);
        }
    }

    // ---- adding and replacing ----------------------------------------------------------------

    /** Puts the picture in the middle of the page shown, at most half the page wide. */
    public boolean addPicture(Uri uri) {
        Bitmap bitmap = loadBitmap(uri);
        if (bitmap == null || view == null) {
            return false;
        }
        int pageNum = view.getReadMgr().getCurrentPage();
        PDFPage page = PageCache.getInstance().getPage(Math.max(1, pageNum));
        if (page == null) {
            return false;
        }
        float width = Math.min(page.getWidth() / 2f, bitmap.getWidth());
        float height = width * bitmap.getHeight() / Math.max(1, bitmap.getWidth());
        if (height > page.getHeight() / 2f) {
            height = page.getHeight() / 2f;
            width = height * bitmap.getWidth() / Math.max(1, bitmap.getHeight());
        }
        RectF rect = new RectF((page.getWidth() - width) / 2f, (page.getHeight() - height) / 2f,
                (page.getWidth() + width) / 2f, (page.getHeight() + height) / 2f);
        boolean inserted = editor.insertPicture(page, bitmap, rect);
        if (inserted) {
            showMenu();
        }
        return inserted;
    }

    /** Other pixels for the selected picture, in its frame. */
    public boolean replacePicture(Uri uri) {
        Bitmap bitmap = loadBitmap(uri);
        if (bitmap == null || editor.getImage() == null) {
            return false;
        }
        editor.updatePicture(bitmap, editor.getBounds());
        return true;
    }

    private Bitmap loadBitmap(Uri uri) {
        Context context = view == null ? null : view.getContext();
        return context == null || uri == null ? null : MediaUtils.loadBitmap(context, uri);
    }

    // ---- menu --------------------------------------------------------------------------------

    void showMenu() {
        if (view == null || editor.getImage() == null) {
            return;
        }
        PageItem item = view.getReadMgrExpand().getPageLocator().getPage(editor.getPageIndex());
        if (item == null) {
            return;
        }
        hideMenu();
        menu = new PictureMenu(view);
        menu.setCallback(menuCallback);
        menu.onSelect(new cn.norvavio.pdf.viewer.reader.controller.select.SelectionInfo(item,
                new float[]{editor.getBounds().centerX(), editor.getBounds().centerY()}, editor.getBounds()));
        menu.show();
    }

    void hideMenu() {
        if (menu != null) {
            menu.dismiss();
            menu = null;
        }
    }

    public boolean isMenuShowing() {
        return menu != null && menu.isShowing();
    }
}
