package cn.norvavio.pdf.viewer.annotation.store;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotations added while the document is open.
 */
public class AnnotationStore {
    private static final AnnotationStore INSTANCE = new AnnotationStore();
    private final List<PDFAnnotation> annotations = new ArrayList<>();

    public static AnnotationStore getInstance() {
        return INSTANCE;
    }

    public synchronized void add(PDFAnnotation annotation) {
        if (annotation != null && annotation.isSaved()) {
            annotations.add(annotation);
        }
    }

    public synchronized List<PDFAnnotation> getAnnotations() {
        return new ArrayList<>(annotations);
    }

    public synchronized void clear() {
        annotations.clear();
    }
}
