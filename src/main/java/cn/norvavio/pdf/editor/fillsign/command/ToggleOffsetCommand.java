package cn.norvavio.pdf.editor.fillsign.command;

import cn.norvavio.pdf.editor.fillsign.base.BaseCommand;
import cn.norvavio.pdf.editor.module.fillsign.page.editor.PageEditor;

/**
 * Execute applies the page state's current offset and undo reverts it. The offsets are read from
 * the page state each time, so they follow any changes made between the two calls.
 */
public class ToggleOffsetCommand extends BaseCommand {
    public ToggleOffsetCommand(PageEditor presenter) {
        super(presenter);
    }

    @Override
    protected void doAction() {
        presenter.applyOffset(presenter.getPageState().getOffsetX()
                , presenter.getPageState().getOffsetY(), false);
    }

    @Override
    protected void undoAction() {
        presenter.revertOffset(presenter.getPageState().getOffsetX()
                , presenter.getPageState().getOffsetY(), false);
    }
}
