package cn.norvavio.pdf.editor.module.fillsign.pending;

import cn.norvavio.pdf.editor.module.fillsign.core.FillItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Items placed on the pages in this fill and sign session and not yet written into the document.
 * They are drawn over the pages until the session is submitted (written) or closed (dropped).
 */
public class PendingQueue {
    private final List<FillItem> items = new ArrayList<>();

    public void add(FillItem item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public boolean remove(FillItem item) {
        return items.remove(item);
    }

    public boolean hasPending() {
        return !items.isEmpty();
    }

    /** Takes the oldest item off the queue, or null. */
    public FillItem poll() {
        return items.isEmpty() ? null : items.remove(0);
    }

    /** The items in the order they were placed; the last one is drawn on top. */
    public List<FillItem> getItems() {
        return new ArrayList<>(items);
    }

    public void clear() {
        items.clear();
    }
}
