package cn.norvavio.pdf.editor.edit.module.picture.operation;

import cn.norvavio.moffice.pdf.core.std.PDFImage;

/**
 * Mirrors the picture left to right (horizontal) or top to bottom.
 */
public class FlipOperation extends PictureOperation {
    private final boolean horizontal;

    public FlipOperation(PDFImage image, boolean horizontal) {
        super(image);
        this.horizontal = horizontal;
    }

    @Override
    protected boolean apply() {
        return image.flip(horizontal);
    }
}
