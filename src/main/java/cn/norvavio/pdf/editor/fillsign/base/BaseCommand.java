/*
 * Base for commands that act through a shared PageEditor. execute and undo forward to doAction and
 * undoAction, which subclasses implement against the presenter.
 */
package cn.norvavio.pdf.editor.fillsign.base;

import cn.norvavio.pdf.editor.module.fillsign.base.Command;
import cn.norvavio.pdf.editor.module.fillsign.page.editor.PageEditor;

public abstract class BaseCommand implements Command {

    protected PageEditor presenter;

    public BaseCommand(PageEditor presenter) {
        this.presenter = presenter;
    }

    /**
     * 撤销命令
     */
    @Override
    public void undo() {
        undoAction();
    }

    /**
     * 执行命令
     */
    @Override
    public void execute() {
        doAction();
    }

    protected abstract void doAction();

    protected abstract void undoAction();
}
