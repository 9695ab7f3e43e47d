package cn.norvavio.pdf.editor.thumbnail.preview;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.PDFEditorAct;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.binding.ThumbnailRecyclerItemBinding;
import cn.norvavio.pdf.editor.module.pageadjust.thumbnail.preview.support.SelectableAdapter;
import cn.norvavio.pdf.editor.pageadjust.thumbnail.ThumbnailManager;
import cn.norvavio.pdf.editor.thumbnail.drag.ItemMoveListener;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The page thumbnails of the page screen, in the document's new order while the user moves, inserts,
 * deletes and turns pages. Each item keeps its old page number (-1 for a new blank page) and its
 * quarter turns.
 */
public class ThumbnailAdapter extends SelectableAdapter<ThumbnailItem, ThumbnailAdapter.Holder> implements ItemMoveListener {
    private final int layoutId;
    private ItemMoveListener itemMoveListener;
    private int columnCount = 2;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    static class Holder extends RecyclerView.ViewHolder {
        final ThumbnailRecyclerItemBinding binding;

        Holder(ThumbnailRecyclerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public ThumbnailAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
        orientation = context.getResources().getConfiguration().orientation;
    }

    public void setOnItemMoveListener(ItemMoveListener listener) {
        itemMoveListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThumbnailRecyclerItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        Holder holder = new Holder(binding);
        bindClicks(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ThumbnailItem item = getItems().get(position);
        holder.binding.setItem(item, position + 1);
        holder.binding.ivImage.setRotation(90f * item.getCounter());
        holder.binding.ivImage.setImageDrawable(null);
        if (!item.isUnassigned()) {
            ThumbnailManager.getInstance().loadThumbnail(holder.binding.ivImage, item.getPageIndex(), null);
        }
    }

    @Override
    public void onItemMove(int from, int to) {
        Collections.swap(getItems(), from, to);
        notifyItemMoved(from, to);
        if (itemMoveListener != null) {
            itemMoveListener.onItemMove(from, to);
        }
    }

    public boolean hasSelection() {
        for (ThumbnailItem item : getItems()) {
            if (item.selected.get()) {
                return true;
            }
        }
        return false;
    }

    /** The first item not selected, -1 when all are. */
    public int findUnselectedPosition() {
        for (int i = 0; i < getItems().size(); i++) {
            if (!getItems().get(i).selected.get()) {
                return i;
            }
        }
        return -1;
    }

    /** Puts the item after the last selected one (at the end when none is); returns its position. */
    public int insertItem(ThumbnailItem item) {
        int position = getItems().size();
        for (int i = getItems().size() - 1; i >= 0; i--) {
            if (getItems().get(i).selected.get()) {
                position = i + 1;
                break;
            }
        }
        getItems().add(position, item);
        notifyItemInserted(position);
        // the pages after it move down one: their numbers change
        notifyItemRangeChanged(position + 1, getItems().size() - position - 1);
        return position;
    }

    public int deleteSelected() {
        int count = 0;
        for (int i = getItems().size() - 1; i >= 0; i--) {
            if (getItems().get(i).selected.get()) {
                getItems().remove(i);
                notifyItemRemoved(i);
                count++;
            }
        }
        // the pages left are numbered anew
        notifyItemRangeChanged(0, getItems().size());
        return count;
    }

    /** Turns each selected page a quarter clockwise. */
    public int rotateSelected() {
        int count = 0;
        for (int i = 0; i < getItems().size(); i++) {
            ThumbnailItem item = getItems().get(i);
            if (item.selected.get()) {
                item.incrementCounter();
                notifyItemChanged(i);
                count++;
            }
        }
        return count;
    }

    /**
     * The pages were put in the document: the selected ones are written to a new file beside it
     * ("name_extract.pdf").
     */
    public void onPagesAdjusted(PDFEditorAct activity) {
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        File file = ViewerDocumentManager.getInstance().getFile();
        if (document == null || file == null || activity == null) {
            return;
        }
        List<Integer> pages = new ArrayList<>();
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).selected.get()) {
                pages.add(i + 1);
            }
        }
        if (pages.isEmpty()) {
            return;
        }
        int[] numbers = new int[pages.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = pages.get(i);
        }
        String name = file.getName().replaceFirst("(?i)\\.pdf$", "");
        File target = new File(file.getParentFile(), name + "_extract.pdf");
        boolean done = document.extractPages(numbers, target.getAbsolutePath());
        Toast.makeText(activity, done ? activity.getString(R.string.pdf_extract_done, target.getAbsolutePath())
                : activity.getString(R.string.pdf_extract_failed), Toast.LENGTH_LONG).show();
    }

    /** Two or three columns (two more on a landscape screen). */
    public void switchColumnCount() {
        columnCount = columnCount == 2 ? 3 : 2;
    }

    public int getSpanCount() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? columnCount + 2 : columnCount;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
