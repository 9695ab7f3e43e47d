package cn.norvavio.pdf.picture.data;

import java.io.Serializable;

/**
 * One picture of a scan: the shot or picked file (path, or the origin of an edited picture), its
 * edited copy and its cached file.
 */
public class PictureItem implements Serializable {
    private String path;
    private String originPath;
    private String editPath;
    private String cachePath;

    /**
     * The picture's own file: the path it was taken or picked at, else the origin it was edited
     * from.
     */
    public String getPath() {
        return path != null ? path : originPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginPath() {
        return originPath != null ? originPath : path;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    /**
     * The edited copy, or the picture itself when it has none.
     */
    public String getEditPath() {
        return editPath != null ? editPath : getPath();
    }

    public void setEditPath(String editPath) {
        this.editPath = editPath;
    }

    /**
     * The file the scan wrote for this picture (removed when the scan is discarded).
     */
    public String getCachePath() {
        return cachePath != null ? cachePath : getPath();
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }
}
