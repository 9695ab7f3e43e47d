package cn.norvavio.pdf.document.entites;

/**
 * A folder the radar looks into for documents (path under the storage root) with its Chinese and
 * English labels.
 */
public class RadarRoot {
    public final String path;
    public final String dirCn;
    public final String dirEn;

    public RadarRoot(String path, String dirCn, String dirEn) {
        this.path = path;
        this.dirCn = dirCn;
        this.dirEn = dirEn;
    }
}
