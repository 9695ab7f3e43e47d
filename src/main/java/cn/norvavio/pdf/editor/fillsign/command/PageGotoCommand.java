/*
 * Execute jumps the editor to a stored offset and zoom on a page. Undo returns only to that page
 * by index, without the offset or zoom.
 */
package cn.norvavio.pdf.editor.fillsign.command;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.fillsign.base.BaseCommand;
import cn.norvavio.pdf.editor.module.fillsign.page.editor.PageEditor;

public class PageGotoCommand extends BaseCommand {

    /**
     * All values are captured at construction, so later editor moves do not change what execute or
     * undo restore.
     */
    private int pageIndex;
    private int zoom;
    private PDFPage page;
    private float offsetX;
    private float offsetY;


    public PageGotoCommand(PageEditor editor, int zoom, float offsetX, float offsetY,
                           PDFPage page, int pageIndex) {
        super(editor);
        this.pageIndex = pageIndex;
        this.zoom = zoom;
        this.page = page;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    protected void doAction() {
        presenter.gotoPosition(offsetX, offsetY, page, zoom);
    }

    @Override
    protected void undoAction() {
        presenter.gotoPage(page, pageIndex);
    }
}
