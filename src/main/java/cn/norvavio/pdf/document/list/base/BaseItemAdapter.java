package cn.norvavio.pdf.document.list.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.FileItemBinding;
import cn.norvavio.pdf.document.databinding.ItemDocumentAdBinding;
import cn.norvavio.pdf.document.databinding.LoadingBinding;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.entites.FooterItem;
import cn.norvavio.pdf.document.entites.NativeAdItem;
import cn.norvavio.pdf.document.filelist.item.EmptyItem;
import cn.norvavio.pdf.document.filelist.item.FileItemConfig;
import cn.norvavio.pdf.document.filelist.item.FileListFragment;
import cn.norvavio.pdf.document.item.BaseItem;
import cn.norvavio.pdf.document.list.item.LoadingItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A document list in sections, one per item type, shown in the order the types were registered:
 * file rows (FileItemPresenter takes their taps), ad rows, the loading row, the empty state and the footer.
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_FILE = 1000;

    /**
     * Where the list is, for the reports of its rows.
     */
    public static class Config {
        public String homeKey = "";
        public String pageKey = "";
    }

    public final Config config = new Config();
    private final LinkedHashMap<Integer, List<BaseItem>> sections = new LinkedHashMap<>();
    private final FileListFragment host;

    protected BaseItemAdapter(FragmentActivity activity) {
        host = new FileListFragment(activity) {
            @Override
            public List<Object> getItems(int type) {
                return new ArrayList<>(section(type));
            }

            @Override
            public void notifyItemChanged(int type, int index, Object payload) {
                refreshItem(type, index, payload);
            }
        };
    }

    public abstract void onBindItem(ItemDocumentAdBinding holder, BaseItem item, int position);

    public void bindLoginBanner(ViewDataBinding binding, EmptyItem item, List<Object> payloads) {
    }

    public void bindLoadingView(LoadingBinding binding, LoadingItem item, List<Object> payloads) {
    }

    private List<BaseItem> section(int type) {
        List<BaseItem> items = sections.get(type);
        if (items == null) {
            items = new ArrayList<>();
            sections.put(type, items);
        }
        return items;
    }

    public void registerType(int type) {
        section(type);
    }

    public void setItems(int type, List<? extends BaseItem> items) {
        List<BaseItem> section = section(type);
        section.clear();
        section.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItemsByType(int type) {
        section(type).clear();
        notifyDataSetChanged();
    }

    /**
     * The section's own list (changes show after refreshItem), or null when it is not registered.
     */
    public List<BaseItem> getItems(int type) {
        return sections.get(type);
    }

    public void refreshItem(int type, int index, Object payload) {
        notifyItemChanged(offsetOf(type) + index, payload);
    }

    public void removeItemAt(int type, int index) {
        section(type).remove(index);
        notifyItemRemoved(offsetOf(type) + index);
    }

    private int offsetOf(int type) {
        int offset = 0;
        for (Map.Entry<Integer, List<BaseItem>> entry : sections.entrySet()) {
            if (entry.getKey() == type) {
                break;
            }
            offset += entry.getValue().size();
        }
        return offset;
    }

    private BaseItem getItem(int position) {
        for (List<BaseItem> items : sections.values()) {
            if (position < items.size()) {
                return items.get(position);
            }
            position -= items.size();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (List<BaseItem> items : sections.values()) {
            count += items.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        BaseItem item = getItem(position);
        if (item instanceof FileEntity) {
            return VIEW_FILE;
        }
        if (item instanceof EmptyItem) {
            return ((EmptyItem) item).getLayoutResId();
        }
        if (item instanceof LoadingItem) {
            return R.layout.item_cloud_loading_layout;
        }
        return item.type();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == VIEW_FILE) {
            view = FileItemBinding.inflate(inflater, parent, false).getRoot();
        } else if (viewType == NativeAdItem.TYPE) {
            view = DataBindingUtil.inflate(inflater, R.layout.item_document_ad, parent, false).getRoot();
        } else if (viewType == FooterItem.TYPE) {
            view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    parent.getResources().getDimensionPixelSize(R.dimen.pdf_home_tab_width)));
        } else {
            view = inflater.inflate(viewType, parent, false);
            if (view.getTag() instanceof String) {
                DataBindingUtil.bind(view);
            }
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        BaseItem item = getItem(position);
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        if (item instanceof FileEntity) {
            FileItemConfig itemConfig = new FileItemConfig().setRefer(config.homeKey).setReferDetail(config.pageKey);
            host.bindRow((FileEntity) item, (FileItemBinding) binding, itemConfig, null);
        } else if (item instanceof EmptyItem) {
            bindLoginBanner(binding, (EmptyItem) item, payloads);
        } else if (item instanceof LoadingItem) {
            bindLoadingView((LoadingBinding) binding, (LoadingItem) item, payloads);
        } else if (binding instanceof ItemDocumentAdBinding) {
            onBindItem((ItemDocumentAdBinding) binding, item, position);
        }
    }
}
