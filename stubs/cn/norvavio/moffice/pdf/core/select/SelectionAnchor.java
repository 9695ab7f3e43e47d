// Stands in for the PDF engine's selection anchor: one end of a text selection on a page.
package cn.norvavio.moffice.pdf.core.select;

/**
 * A place in a page's text: the page number (from 1) and the index of a character of PageText.
 */
public final class SelectionAnchor {
    public final int pageNum;
    public final int index;

    public SelectionAnchor(int pageNum, int index) {
        this.pageNum = pageNum;
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectionAnchor && ((SelectionAnchor) o).pageNum == pageNum
                && ((SelectionAnchor) o).index == index;
    }

    @Override
    public int hashCode() {
        return pageNum * 31 + index;
    }

    /** One id for the characters start..end (end exclusive) of a page, as markups take it. */
    public static long toSelectionId(SelectionAnchor start, SelectionAnchor end) {
        int a = Math.min(start.index, end.index);
        int b = Math.max(start.index, end.index);
        return ((long) a << 32) | (b & 0xffffffffL);
    }

    public static int startOf(long selectionId) {
        return (int) (selectionId >>> 32);
    }

    public static int endOf(long selectionId) {
        return (int) selectionId;
    }
}
