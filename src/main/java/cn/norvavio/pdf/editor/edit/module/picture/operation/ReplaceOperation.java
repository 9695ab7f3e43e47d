package cn.norvavio.pdf.editor.edit.module.picture.operation;

import cn.norvavio.moffice.pdf.core.std.PDFImage;
import cn.norvavio.moffice.pdf.core.std.PDFImageState;

/**
 * Other pixels for the picture (already written); undo brings back the old ones.
 */
public class ReplaceOperation extends PictureOperation {
    public ReplaceOperation(PDFImage image, PDFImageState oldState) {
        super(image);
        before = oldState;
        after = image.saveState();
        image.commit();
    }

    @Override
    protected boolean apply() {
        return true;
    }
}
