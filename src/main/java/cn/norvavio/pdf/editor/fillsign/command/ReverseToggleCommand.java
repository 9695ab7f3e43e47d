package cn.norvavio.pdf.editor.fillsign.command;

import cn.norvavio.pdf.editor.fillsign.base.BaseCommand;
import cn.norvavio.pdf.editor.module.fillsign.page.editor.PageEditor;

/**
 * The mirror of ToggleOffsetCommand: execute reverts the page state's current offset and undo
 * applies it. Both read the offset at call time, not at construction.
 */
public class ReverseToggleCommand extends BaseCommand {
    public ReverseToggleCommand(PageEditor presenter) {
        super(presenter);
    }

    @Override
    protected void doAction() {
        presenter.revertOffset(presenter.getPageState().getOffsetX()
                , presenter.getPageState().getOffsetY(), false);
    }

    @Override
    protected void undoAction() {
        presenter.applyOffset(presenter.getPageState().getOffsetX()
                , presenter.getPageState().getOffsetY(), false);
    }
}
