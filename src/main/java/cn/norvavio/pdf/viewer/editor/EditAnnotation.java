package cn.norvavio.pdf.viewer.editor;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

/**
 * An annotation an object editor holds.
 */
public class EditAnnotation {
    public final PDFAnnotation annotation;

    public EditAnnotation(PDFAnnotation annotation) {
        this.annotation = annotation;
    }
}
