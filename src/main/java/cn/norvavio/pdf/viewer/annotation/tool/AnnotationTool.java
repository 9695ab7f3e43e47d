package cn.norvavio.pdf.viewer.annotation.tool;

/**
 * An annotation tool at work: the changes it made that are not yet in the document.
 */
public interface AnnotationTool {
    boolean hasChanges();

    /** Writes the changes into the document. */
    void apply();

    /** Drops the changes. */
    void discard();
}
