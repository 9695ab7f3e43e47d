package cn.norvavio.pdf.document.item;

/**
 * An entry of a document list: a file, an ad row, the footer, the empty state.
 */
public interface BaseItem {

    /**
     * @return the list's view type for this entry.
     */
    int type();
}
