/*
 * Execute goes to the stored page by index. Undo restores the page state value saved at
 * construction and scrolls back to the saved offsets.
 */
package cn.norvavio.pdf.editor.fillsign.command;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.fillsign.base.BaseCommand;
import cn.norvavio.pdf.editor.module.fillsign.page.editor.PageEditor;

public class PageOffsetCommand extends BaseCommand {
    private final int pageIndex;
    private final float offsetX;
    private final float offsetY;
    private final PDFPage page;
    private final int state;

    public PageOffsetCommand(PageEditor presenter, float offsetX, float offsetY, int state
            , PDFPage page, int pageIndex) {
        super(presenter);
        this.pageIndex = pageIndex;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.page = page;
        this.state = state;
    }

    @Override
    protected void doAction() {
        presenter.gotoPage(page, pageIndex);
    }

    @Override
    protected void undoAction() {
        //将页面状态设置为原始状态
        presenter.getPageState().setState(state);
        // The state is marked dirty after being overwritten and before the scroll runs.
        presenter.getPageState().setDirty(true);
        presenter.scrollTo(offsetX, offsetY, page, state, false);
    }
}
