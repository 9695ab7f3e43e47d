package cn.norvavio.pdf.scanner.edit;

import java.io.Serializable;

/**
 * A scanned picture handed between the scan screens: its origin and its edited copy.
 */
public class EditedImage implements Serializable {
    private final String originPath;
    private final String editPath;

    public EditedImage(String originPath, String editPath) {
        this.originPath = originPath;
        this.editPath = editPath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getEditPath() {
        return editPath;
    }
}
