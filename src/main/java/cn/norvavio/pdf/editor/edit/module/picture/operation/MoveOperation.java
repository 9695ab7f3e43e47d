package cn.norvavio.pdf.editor.edit.module.picture.operation;

import cn.norvavio.moffice.pdf.core.std.PDFImage;

/**
 * Records where a drag of the picture's frame or turn handle left it (the drag changed it live).
 */
public class MoveOperation extends PictureOperation {
    public MoveOperation(PDFImage image) {
        super(image);
    }

    @Override
    protected boolean apply() {
        return true;
    }
}
