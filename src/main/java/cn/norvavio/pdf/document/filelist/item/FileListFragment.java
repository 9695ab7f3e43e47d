package cn.norvavio.pdf.document.filelist.item;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.norvavio.pdf.document.databinding.FileItemBinding;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.filelist.callback.FileListCallback;

/**
 * The host of a document list's rows: its activity, its items by type (99 = files) and which
 * files are selected (by path). A list subclasses it and binds each file row through bindRow.
 */
public abstract class FileListFragment {
    public final FragmentActivity activity;
    private final Set<String> selected = new LinkedHashSet<>();

    protected FileListFragment(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract List<Object> getItems(int type);

    public abstract void notifyItemChanged(int type, int index, Object payload);

    public boolean isSelected(String path) {
        return selected.contains(path);
    }

    /**
     * Selects path; without multiple the others are unselected first.
     */
    public void selectFile(String path, boolean multiple) {
        if (!multiple) {
            selected.clear();
        }
        selected.add(path);
    }

    public void unselectFile(String path) {
        selected.remove(path);
    }

    public List<String> getSelectedFiles() {
        return new ArrayList<>(selected);
    }

    /**
     * Binds a file row: the presenter takes the row's taps (open, convert, more, select).
     */
    public FileItemPresenter bindRow(FileEntity file, FileItemBinding binding, FileItemConfig config,
                                     FileListCallback callback) {
        FileItemPresenter presenter = new FileItemPresenter(this, config, callback);
        presenter.setItem(file, binding);
        presenter.bindView();
        return presenter;
    }
}
