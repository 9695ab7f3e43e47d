package cn.norvavio.pdf.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are data binding layouts: subclasses give the row layout and bind an
 * item to its binding; clicks and long clicks on a row go to the {@link ItemClickListener}.
 */
public abstract class BaseRecyclerAdapter<T, B extends ViewDataBinding>
        extends RecyclerView.Adapter<BaseRecyclerAdapter.BindingHolder<B>> {
    /** Told of taps on the rows. */
    public interface ItemClickListener<T> {
        void onItemClick(T item, View view, int position);

        void onItemLongClick(T item, View view, int position);
    }

    public static class BindingHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public final B binding;

        BindingHolder(B binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    protected final Context context;
    private final List<T> items = new ArrayList<>();
    private ItemClickListener<T> itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /** The rows' layout for {@code viewType}. */
    protected abstract int getLayoutId(int viewType);

    protected abstract void onBindItem(B binding, T item, int position);

    /** The adapter's items; change them and notify the adapter. */
    public List<T> getItems() {
        return items;
    }

    public void setItemClickListener(ItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public BindingHolder<B> onCreateViewHolder(ViewGroup parent, int viewType) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(viewType), parent, false);
        return new BindingHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(BindingHolder<B> holder, int position) {
        T item = items.get(position);
        onBindItem(holder.binding, item, position);
        holder.binding.getRoot().setOnClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            if (itemClickListener != null && p != RecyclerView.NO_POSITION) itemClickListener.onItemClick(items.get(p), v, p);
        });
        holder.binding.getRoot().setOnLongClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            if (itemClickListener == null || p == RecyclerView.NO_POSITION) return false;
            itemClickListener.onItemLongClick(items.get(p), v, p);
            return true;
        });
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
