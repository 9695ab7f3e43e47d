package cn.norvavio.pdf.editor.edit.module.picture.operation;

import cn.norvavio.moffice.pdf.core.std.PDFImage;

/**
 * Scales the picture about its centre; undo goes back to the scale the drag started from.
 */
public class ScaleOperation extends PictureOperation {
    private final float startScale;
    private final float factor;

    public ScaleOperation(PDFImage image, float startScale, float factor) {
        super(image);
        this.startScale = startScale;
        this.factor = factor;
    }

    public float getStartScale() {
        return startScale;
    }

    @Override
    protected boolean apply() {
        return image.scale(factor);
    }
}
