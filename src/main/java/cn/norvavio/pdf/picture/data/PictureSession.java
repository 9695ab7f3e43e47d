package cn.norvavio.pdf.picture.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures one screen holds before they go into the store (e.g. the camera's shots).
 */
public class PictureSession {
    private final String owner;
    private final List<PictureItem> pictures = new ArrayList<>();

    public PictureSession(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public List<PictureItem> getPictures() {
        return pictures;
    }

    public void add(PictureItem item) {
        pictures.add(item);
    }

    public boolean isEmpty() {
        return pictures.isEmpty();
    }

    public void clear() {
        pictures.clear();
    }
}
