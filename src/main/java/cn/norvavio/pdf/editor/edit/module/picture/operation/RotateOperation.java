package cn.norvavio.pdf.editor.edit.module.picture.operation;

import cn.norvavio.moffice.pdf.core.std.PDFImage;

/**
 * Turns the picture a quarter turn, to the left or to the right.
 */
public class RotateOperation extends PictureOperation {
    private final boolean left;

    public RotateOperation(PDFImage image, boolean left) {
        super(image);
        this.left = left;
    }

    @Override
    protected boolean apply() {
        return image.rotate(left ? -90 : 90);
    }
}
