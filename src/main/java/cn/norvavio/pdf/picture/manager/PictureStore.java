package cn.norvavio.pdf.picture.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.store.PictureCache;

/**
 * The pictures of the scan in progress, in page order. getPictures() gives a copy; changes go
 * through this store.
 */
public final class PictureStore {
    private static final PictureStore INSTANCE = new PictureStore();

    private final List<PictureItem> pictures = new ArrayList<>();

    private PictureStore() {
    }

    public static PictureStore getInstance() {
        return INSTANCE;
    }

    public synchronized void add(PictureItem item) {
        pictures.add(item);
    }

    public synchronized void addAll(List<PictureItem> items) {
        pictures.addAll(items);
    }

    public synchronized boolean remove(PictureItem item) {
        return pictures.remove(item);
    }

    public synchronized PictureItem get(int index) {
        return pictures.get(index);
    }

    /**
     * Moves the picture at from to index to, the others keeping their order.
     */
    public synchronized void move(int from, int to) {
        pictures.add(to, pictures.remove(from));
    }

    public synchronized void clear() {
        pictures.clear();
    }

    /**
     * Deletes the edited copies the scan made and forgets their cached bitmaps.
     */
    public synchronized void clearCache() {
        for (PictureItem item : pictures) {
            String edit = item.getEditPath();
            if (edit != null && !edit.equals(item.getPath())) {
                new File(edit).delete();
            }
            PictureCache.remove(edit);
            PictureCache.remove(item.getPath());
        }
    }

    public synchronized int getCount() {
        return pictures.size();
    }

    public synchronized List<PictureItem> getPictures() {
        return new ArrayList<>(pictures);
    }

    public synchronized List<String> getPaths() {
        List<String> paths = new ArrayList<>(pictures.size());
        for (PictureItem item : pictures) {
            paths.add(item.getPath());
        }
        return paths;
    }
}
