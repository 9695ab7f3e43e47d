package cn.norvavio.pdf.editor.fillsign.command;

import android.graphics.RectF;

import cn.norvavio.pdf.editor.fillsign.base.BaseCommand;
import cn.norvavio.pdf.editor.module.fillsign.page.editor.PageEditor;

/**
 * Execute centers the editor on the center of the "from" rect, and undo centers it on the center
 * of the "to" rect. Both rects are copied at construction, so later changes to the caller's RectF
 * objects have no effect.
 */
public class RectCenterCommand extends BaseCommand {
    private final RectF fromRect = new RectF();
    private final RectF toRect = new RectF();

    public RectCenterCommand(PageEditor presenter, RectF from, RectF to) {
        super(presenter);
        this.fromRect.set(from);
        this.toRect.set(to);
    }

    @Override
    protected void doAction() {
        presenter.centerAt(fromRect.centerX(), fromRect.centerY(), false);
    }

    @Override
    protected void undoAction() {
        presenter.centerAt(toRect.centerX(), toRect.centerY(), false);
    }
}
