package cn.norvavio.pdf.viewer.style;

/**
 * The colours of the text markups.
 */
public class AnnotationStyles {
    public enum Style {
        Highlight, Underline, StrikeOut
    }

    private static final AnnotationStyles INSTANCE = new AnnotationStyles();

    public static AnnotationStyles getInstance() {
        return INSTANCE;
    }

    public int getColor(Style style) {
        switch (style) {
            case Underline:
                return 0xFF1E88E5;
            case StrikeOut:
                return 0xFFE53935;
            default:
                return 0xFFFFEB3B;
        }
    }
}
