package cn.norvavio.pdf.editor.module.fillsign.base;

/**
 * One undoable step of fill and sign. undo must reverse what execute did.
 */
public interface Command {

    void execute();

    void undo();
}
