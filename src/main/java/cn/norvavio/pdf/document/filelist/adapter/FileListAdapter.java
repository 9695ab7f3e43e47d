package cn.norvavio.pdf.document.filelist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.databinding.FileItemBinding;
import cn.norvavio.pdf.document.databinding.ItemDocumentAdBinding;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.entites.FileItem;
import cn.norvavio.pdf.document.entites.FooterItem;
import cn.norvavio.pdf.document.entites.NativeAdItem;
import cn.norvavio.pdf.document.filelist.callback.FileListCallback;
import cn.norvavio.pdf.document.filelist.controller.FileListController;
import cn.norvavio.pdf.document.filelist.item.EmptyItem;
import cn.norvavio.pdf.document.filelist.item.FileItemConfig;
import cn.norvavio.pdf.document.filelist.item.FileListFragment;
import cn.norvavio.pdf.document.item.BaseItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pdf.scanner.pro.R;

/**
 * A home document list in sections (the empty state, the page of files with its ad rows and
 * footer), shown in the order they were registered. File rows are bound by the document rows'
 * presenter: a tap opens the reader.
 */
public abstract class FileListAdapter extends RecyclerView.Adapter<FileListController.ItemHolder> {

    private static final int VIEW_FILE = 1000;

    private final LinkedHashMap<Integer, List<BaseItem>> sections = new LinkedHashMap<>();
    private final TrackConfig trackConfig = new TrackConfig();
    private final FileListFragment host;
    private FileListCallback refreshCallback;

    protected FileListAdapter(FragmentActivity activity) {
        host = new FileListFragment(activity) {
            @Override
            public List<Object> getItems(int type) {
                return new ArrayList<>(section(type));
            }

            @Override
            public void notifyItemChanged(int type, int index, Object payload) {
                FileListAdapter.this.notifyItemChanged(offsetOf(type) + index, payload);
            }
        };
    }

    protected abstract void bindPageItem(ItemDocumentAdBinding holder, FileItem record, int position);

    /**
     * Binds a file row: name, details, favourite and the taps that open the file.
     */
    protected void bindFileItem(FileListController.ItemHolder viewHolder, FileItemBinding binding, FileEntity file, List<Object> payloads) {
        FileItemConfig config = new FileItemConfig().setRefer(trackConfig.source).setReferDetail(trackConfig.page);
        host.bindRow(file, binding, config, refreshCallback);
    }

    public TrackConfig getTrackConfig() {
        return trackConfig;
    }

    public void setRefreshCallback(FileListCallback callback) {
        this.refreshCallback = callback;
    }

    public void registerType(int type) {
        section(type);
    }

    public void clearItems(int type) {
        section(type).clear();
        notifyDataSetChanged();
    }

    public void addItems(int type, List<? extends BaseItem> items) {
        section(type).addAll(items);
        notifyDataSetChanged();
    }

    private List<BaseItem> section(int type) {
        List<BaseItem> items = sections.get(type);
        if (items == null) {
            items = new ArrayList<>();
            sections.put(type, items);
        }
        return items;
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
            // The empty state's own layout is its view type.
            return ((EmptyItem) item).getLayoutResId();
        }
        return item.type();
    }

    @Override
    public FileListController.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_FILE) {
            FileItemBinding binding = FileItemBinding.inflate(inflater, parent, false);
            return new FileListController.ItemHolder(binding.getRoot(), binding);
        }
        if (viewType == NativeAdItem.TYPE) {
            ItemDocumentAdBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_document_ad, parent, false);
            return new FileListController.ItemHolder(binding.getRoot(), binding);
        }
        if (viewType == FooterItem.TYPE) {
            View footer = new View(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    parent.getResources().getDimensionPixelSize(R.dimen.pdf_home_tab_width)));
            return new FileListController.ItemHolder(footer, null);
        }
        return new FileListController.ItemHolder(inflater.inflate(viewType, parent, false), null);
    }

    @Override
    public void onBindViewHolder(FileListController.ItemHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(FileListController.ItemHolder holder, int position, List<Object> payloads) {
        BaseItem item = getItem(position);
        if (item instanceof FileEntity) {
            bindFileItem(holder, (FileItemBinding) holder.binding, (FileEntity) item, payloads);
        } else if (item instanceof NativeAdItem) {
            bindPageItem((ItemDocumentAdBinding) holder.binding, (FileItem) item, position);
        } else if (item instanceof EmptyItem) {
            EmptyItem empty = (EmptyItem) item;
            ((ImageView) holder.itemView.findViewById(R.id.empty_icon)).setImageResource(empty.getIcon());
            ((TextView) holder.itemView.findViewById(R.id.empty_title)).setText(empty.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.empty_message)).setText(empty.getMessage());
        }
    }

    /**
     * Where the list is, for the reports of its rows.
     */
    public static class TrackConfig {
        private String source = "";
        private String page = "";
        private String createDocumentPath;
        private boolean recent;

        public void setSource(String source) {
            this.source = source;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setCreateDocumentPath(String createDocumentPath) {
            this.createDocumentPath = createDocumentPath;
        }

        public void setRecent(boolean recent) {
            this.recent = recent;
        }
    }
}
