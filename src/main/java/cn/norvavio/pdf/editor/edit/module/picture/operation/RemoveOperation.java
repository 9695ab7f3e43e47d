package cn.norvavio.pdf.editor.edit.module.picture.operation;

import cn.norvavio.moffice.pdf.core.std.PDFImage;

/**
 * Takes the picture off its page.
 */
public class RemoveOperation extends PictureOperation {
    private final int pageIndex;

    public RemoveOperation(PDFImage image, int pageIndex) {
        super(image);
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    protected boolean apply() {
        return image.remove();
    }
}
