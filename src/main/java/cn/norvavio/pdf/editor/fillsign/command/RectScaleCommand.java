package cn.norvavio.pdf.editor.fillsign.command;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.fillsign.base.BaseCommand;
import cn.norvavio.pdf.editor.module.fillsign.page.editor.PageEditor;

/**
 * Scales a page between two rect widths and records the matching rect in the page state. Example:
 * with a from width of 200 and a to width of 100, execute scales by 2 and stores the from rect.
 * Undo then scales by 0.5 and stores the to rect.
 */
public class RectScaleCommand extends BaseCommand {
    private final RectF fromRect = new RectF();
    private final RectF toRect = new RectF();
    private final PDFPage page;
    private final int pageIndex;

    public RectScaleCommand(PageEditor presenter, PDFPage page, RectF from, RectF to, int pageIndex) {
        super(presenter);
        this.fromRect.set(from);
        this.toRect.set(to);
        this.page = page;
        this.pageIndex = pageIndex;
    }

    @Override
    protected void doAction() {
        // This is float division, so a zero-width toRect yields an infinite scale rather than an
        // exception.
        float scale = fromRect.width() / toRect.width();
        presenter.scalePage(page, scale, pageIndex);
        presenter.getPageState().setRect(fromRect);
        presenter.getPageState().setDirty(true);
    }

    @Override
    protected void undoAction() {
        // The inverse ratio of doAction, so execute followed by undo multiplies the page scale by
        // 1.
        float s = toRect.width() / fromRect.width();
        presenter.scalePage(page, s, pageIndex);
        presenter.getPageState().setRect(toRect);
        presenter.getPageState().setDirty(true);
    }
}
