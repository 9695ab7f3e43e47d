package cn.norvavio.pdf.document.info;

/**
 * What the detector found about a document: its path and the URI it came in by (a content URI when
 * another app handed it over, else its file URI).
 */
public class DetectResult {
    private final String path;
    private final String uri;

    public DetectResult(String path, String uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public String getUri() {
        return uri;
    }
}
