package cn.norvavio.pdf.editor.module.pageadjust.thumbnail.preview.support;

/** Told when the user switches the number of thumbnail columns. */
public interface ColumnChangeListener {
    void onColumnChanged();
}
