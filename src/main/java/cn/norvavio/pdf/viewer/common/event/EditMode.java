package cn.norvavio.pdf.viewer.common.event;

/**
 * An editing mode of the reader (picture editing, ...): entered, submitted through its checks,
 * and exited (cleanup undoes a cancelled mode's edits).
 */
public interface EditMode {

    void enter();

    void exit();

    boolean canEdit();

    /** True when the submit ended here; false when a check goes on and answers later. */
    boolean submit(boolean isSubmitTo);

    void cleanup();

    boolean isCanceled();

    int getModeId();
}
