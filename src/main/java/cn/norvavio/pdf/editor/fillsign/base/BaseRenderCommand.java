/*
 * Base for commands that hold a PDFEditCore. execute and undo forward to doAction and undoAction,
 * and subclasses can fetch the reader's render view through ReaderManager and redraw it.
 */
package cn.norvavio.pdf.editor.fillsign.base;

import cn.norvavio.moffice.pdf.core.edit.PDFEditCore;
import cn.norvavio.pdf.editor.module.fillsign.base.Command;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public abstract class BaseRenderCommand implements Command {

    protected PDFEditCore pdfCore;

    public BaseRenderCommand(PDFEditCore pdfCore) {
        this.pdfCore = pdfCore;
    }

    /**
     * 撤销命令
     */
    @Override
    public void undo() {
        undoAction();
    }


    protected PDFRenderView getRenderView() {
        return ReaderManager.getInstance().getRenderView();
    }

    /**
     * Looks up the render view from ReaderManager on each call rather than keeping a reference.
     */
    protected void refreshRenderView() {
        getRenderView().refresh();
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
