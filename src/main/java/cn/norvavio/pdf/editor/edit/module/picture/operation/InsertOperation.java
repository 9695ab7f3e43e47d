package cn.norvavio.pdf.editor.edit.module.picture.operation;

import cn.norvavio.moffice.pdf.core.std.PDFImage;

/**
 * A picture put on a page (already written); undo takes it off.
 */
public class InsertOperation extends PictureOperation {
    public InsertOperation(PDFImage image) {
        super(image);
        after = image.saveState();
        image.remove();
        before = image.saveState();
        image.restoreState(after);
        image.commit();
    }

    @Override
    protected boolean apply() {
        return true;
    }
}
