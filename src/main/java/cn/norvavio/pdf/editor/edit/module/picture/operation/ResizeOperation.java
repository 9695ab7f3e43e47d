package cn.norvavio.pdf.editor.edit.module.picture.operation;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFImage;

/**
 * Gives the picture a new frame (page points).
 */
public class ResizeOperation extends PictureOperation {
    private final RectF rect;

    public ResizeOperation(PDFImage image, RectF rect) {
        super(image);
        this.rect = rect == null ? null : new RectF(rect);
    }

    @Override
    public boolean isValid() {
        return super.isValid() && rect != null && rect.width() > 0 && rect.height() > 0;
    }

    @Override
    protected boolean apply() {
        return image.setBounds(rect);
    }
}
