package cn.norvavio.pdf.viewer.framework.edit.image;

/**
 * Something whose opacity a menu changes, 0..100.
 */
public interface AlphaTarget {

    int getAlpha();

    void setAlpha(int alpha);
}
