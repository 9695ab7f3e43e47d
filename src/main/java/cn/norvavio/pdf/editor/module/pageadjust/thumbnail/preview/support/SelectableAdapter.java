package cn.norvavio.pdf.editor.module.pageadjust.thumbnail.preview.support;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items that the user taps or long-presses.
 */
public abstract class SelectableAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Context context;
    private final List<T> items = new ArrayList<>();
    private ItemClickListener<T> itemClickListener;

    public interface ItemClickListener<T> {
        void onItemClick(T item, View view, int position);

        void onItemLongClick(T item, View view, int position);
    }

    protected SelectableAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Hands the holder's taps to the listener. */
    protected void bindClicks(VH holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(items.get(position), v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemLongClick(items.get(position), v, position);
                return true;
            }
            return false;
        });
    }
}
