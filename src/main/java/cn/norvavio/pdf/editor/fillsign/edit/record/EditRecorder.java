package cn.norvavio.pdf.editor.fillsign.edit.record;

import java.util.Set;
import java.util.TreeSet;

/**
 * The pages changed by object edits in this session (numbered from 1).
 */
public class EditRecorder {
    private static final EditRecorder INSTANCE = new EditRecorder();
    private final Set<Integer> pages = new TreeSet<>();

    public static EditRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void onPageChanged(int pageIndex) {
        pages.add(pageIndex);
    }

    public synchronized Set<Integer> getChangedPages() {
        return new TreeSet<>(pages);
    }

    public synchronized void clear() {
        pages.clear();
    }
}
