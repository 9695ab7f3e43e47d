package cn.norvavio.pdf.pay.view.editor.listener;

/**
 * Answers of the document save dialogs: the name chosen for the edited document, the save and
 * close buttons of the exit prompt, and every dismissal.
 */
public interface DocumentNameListener {

    default void setFileName(String fileName) {
    }

    default void onSaveClick() {
    }

    default void onCloseClick() {
    }

    default void onDismiss() {
    }

    /**
     * Overrides only what a caller needs.
     */
    class Adapter implements DocumentNameListener {
    }
}
