package cn.norvavio.pdf.editor.edit.module.picture.operation;

import cn.norvavio.moffice.pdf.core.std.PDFImage;
import cn.norvavio.moffice.pdf.core.std.PDFImageState;
import cn.norvavio.pdf.editor.edit.module.picture.callback.EditOperation;

/**
 * An edit of one picture, undone and redone by the picture's state before and after it. The state
 * before is the picture's last committed state, so changes shown live while dragging belong to the
 * operation that ends the drag.
 */
public abstract class PictureOperation implements EditOperation {
    protected final PDFImage image;
    protected PDFImageState before;
    protected PDFImageState after;

    protected PictureOperation(PDFImage image) {
        this.image = image;
        this.before = image == null ? null : image.getCommittedState();
    }

    public boolean isValid() {
        return image != null && !image.isRemoved();
    }

    public PDFImage getImage() {
        return image;
    }

    /** Changes the picture; false when nothing could be changed. */
    protected abstract boolean apply();

    @Override
    public boolean perform() {
        if (image == null || !apply()) {
            return false;
        }
        after = image.saveState();
        image.commit();
        return true;
    }

    @Override
    public void undo() {
        image.restoreState(before);
        image.commit();
    }

    @Override
    public void redo() {
        image.restoreState(after);
        image.commit();
    }
}
