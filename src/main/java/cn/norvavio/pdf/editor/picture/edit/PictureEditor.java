/*
 * Holds the currently selected PDF image and turns edit requests into PictureOperation objects.
 * Each try method returns early when nothing is selected; applyOperation then passes any valid
 * operation to the OperationCallback, which performs it. insertPicture and updatePicture change
 * the image directly and only record the resulting operation through addOperation. selectAt,
 * insertPicture, clearPicture and reset decide which image is selected. setCallback must be called
 * before any operation or insert, and reset clears it again.
 */
package cn.norvavio.pdf.editor.picture.edit;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFImage;
import cn.norvavio.moffice.pdf.core.std.PDFImageState;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.edit.module.picture.callback.OperationCallback;
import cn.norvavio.pdf.editor.edit.module.picture.operation.FlipOperation;
import cn.norvavio.pdf.editor.edit.module.picture.operation.InsertOperation;
import cn.norvavio.pdf.editor.edit.module.picture.operation.MoveOperation;
import cn.norvavio.pdf.editor.edit.module.picture.operation.PictureOperation;
import cn.norvavio.pdf.editor.edit.module.picture.operation.RemoveOperation;
import cn.norvavio.pdf.editor.edit.module.picture.operation.ReplaceOperation;
import cn.norvavio.pdf.editor.edit.module.picture.operation.ResizeOperation;
import cn.norvavio.pdf.editor.edit.module.picture.operation.RotateOperation;
import cn.norvavio.pdf.editor.edit.module.picture.operation.ScaleOperation;

/**
 * 编辑管理
 */

public class PictureEditor {

    /**
     * 图片编辑操作回调
     */
    private OperationCallback callback;

    /**
     * PDF中的图片对象及外观
     */
    private PDFImage page;

    /**
     * 缩放手势开始时图片的缩放比例
     */
    private float startScale;

    /**
     * 缩放图片
     *
     * @param start  当前手势缩放是否是按下动作
     * @param factor 手势缩放系数
     * @param end    当前手势缩放是否抬起动作
     */
    public void tryScale(boolean start, float factor, boolean end) {
        if (page == null) {
            return;
        }
        // A start call records the current scale, middle calls rescale the image live, and the end
        // call records a single ScaleOperation from startScale to the final factor. An end without
        // a preceding start uses whatever startScale last held.
        if (start) {
            startScale = page.getScale();
        } else if (end) {
            applyOperation(new ScaleOperation(page, startScale, factor));
        } else {
            page.scale(factor);
        }
    }

    /**
     * 旋转图片
     */
    public boolean tryRotateLeft() {
        if (page == null) {
            return false;
        }
        // The RotateOperation flag is true for left and false for right.
        return applyOperation(new RotateOperation(page, true));
    }

    /**
     * 旋转图片
     */
    public boolean tryRotateRight() {
        if (page == null) {
            return false;
        }
        return applyOperation(new RotateOperation(page, false));
    }

    /**
     * 水平翻转
     */
    public void tryFlipHorizontal() {
        if (page == null) {
            return;
        }
        applyOperation(new FlipOperation(page, true));
    }

    /**
     * 垂直翻转
     */
    public void tryFlipVertical() {
        if (page == null) {
            return;
        }
        applyOperation(new FlipOperation(page, false));
    }

    /**
     * 缩放图片
     *
     * @param rect 缩放边框
     */
    public boolean tryResize(RectF rect) {
        if (page == null) {
            return false;
        }
        return applyOperation(new ResizeOperation(page, rect));
    }

    /**
     * 移动图片
     */
    public boolean tryMove() {
        if (page == null) {
            return false;
        }
        return applyOperation(new MoveOperation(page));
    }

    public void updatePicture(Bitmap bitmap, RectF rect) {
        if (page == null) {
            return;
        }
        // The snapshot must be taken before replace so that ReplaceOperation holds the previous
        // state; the replacement has already happened, so it is only recorded, not performed.
        PDFImageState oldSnapshot = page.saveState();
        page.replace(bitmap, rect);
        ReplaceOperation op = new ReplaceOperation(page, oldSnapshot);
        callback.addOperation(op);
    }

    /**
     * 选中指定位置的图片
     *
     * @param pageIx 点中的页面
     * @param point  点中页面的点坐标
     */
    public void selectAt(PDFPage pageIx, float[] point) {
        // point holds x and y in page coordinates; if no image is found there, the selection
        // becomes whatever findAt returns for a miss.
        page = PDFImage.findAt(pageIx, point[0], point[1]);
    }

    /**
     * 插入图片
     *
     * @param page 图片所在页面
     * @param bmp  图片
     * @param rect 图片在页面中的位置
     * @return 是否成功插入图片
     */
    public boolean insertPicture(PDFPage page, Bitmap bmp, RectF rect) {
        PDFImage pic = PDFImage.insert(page, bmp, rect);
        // The selection is overwritten even when insert returns null, so a failed insert leaves
        // nothing selected.
        this.page = pic;
        if (pic != null) {
            InsertOperation op = new InsertOperation(pic);
            callback.addOperation(op);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除图片
     */
    public boolean tryRemoveAt(int pageIx) {
        // pageIx is handed to RemoveOperation together with the current selection.
        return applyOperation(new RemoveOperation(page, pageIx));
    }

    /**
     * 清除当前图片
     */
    public void clearPicture() {
        page = null;
    }

    /**
     * 重置
     */
    public void reset() {
        callback = null;
        page = null;
    }

    public float getScale() {
        if (page != null) {
            return page.getScale();
        } else {
            // Returns 0 with no selection, which the fragment's menu shows as 0 percent.
            return 0;
        }
    }

    public RectF getBounds() {
        // Requires a selected image, as getPageIndex does.
        return page.getBounds();
    }

    public void setCallback(OperationCallback callback) {
        this.callback = callback;
    }

    private boolean applyOperation(PictureOperation op) {
        // An invalid operation returns false without reaching the callback; a valid one needs a
        // non-null callback.
        if (op.isValid()) {
            return callback.performOperation(op);
        } else {
            return false;
        }
    }

    /** The selected picture, or null. */
    public PDFImage getImage() {
        return page;
    }

    public int getPageIndex() {
        return page.getPageIndex();
    }

    public PDFPage getPage() {
        if (page != null) {
            return page.getPage();
        } else {
            return null;
        }
    }
}
