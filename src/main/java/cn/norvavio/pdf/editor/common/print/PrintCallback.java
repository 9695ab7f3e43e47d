package cn.norvavio.pdf.editor.common.print;

/** Result of a print job. */
public interface PrintCallback {
    void onPrinted();

    void onFailed();

    void onCancel();
}
