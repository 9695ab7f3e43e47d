package cn.norvavio.pdf.document.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.ListItemState;
import cn.norvavio.pdf.document.entites.DocumentTypeChecker;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.share.util.ShareHelper;

/**
 * A browse list of documents (type 99 rows): icon, name, date and size; subclasses add the taps.
 */
public abstract class FileListItemAdapter extends RecyclerView.Adapter<FileListItemAdapter.ItemHolder> {

    protected final FragmentActivity context;
    private final List<Object> items = new ArrayList<>();
    private final ReportInfo reportInfo = new ReportInfo();

    protected FileListItemAdapter(FragmentActivity context) {
        this.context = context;
    }

    public ReportInfo getReportInfo() {
        return reportInfo;
    }

    public void updateData(int type, List<?> data) {
        items.clear();
        items.addAll(data);
    }

    public abstract void onItemRecycled();

    protected void bindItem(ItemHolder holder, ListItemState state, FileEntity entity, List<Object> payloads) {
        String name = entity.getName();
        state.nameText.setText(name);
        state.infoText.setText(ShareHelper.formatDateTime(entity.getModifyDate(), entity.getSize()));
        state.typeIcon.setImageResource(DocumentTypeChecker.isWord(name) ? R.drawable.pdf_icon_word
                : DocumentTypeChecker.isExcel(name) ? R.drawable.pdf_icon_excel
                : DocumentTypeChecker.isPpt(name) ? R.drawable.pdf_icon_ppt : R.drawable.pdf_icon_pdf);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_list_item_layout, parent, false);
        return new ItemHolder(ListItemState.bind(view));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        bindItem(holder, holder.state, (FileEntity) items.get(position), new ArrayList<>());
    }

    @Override
    public void onViewRecycled(@NonNull ItemHolder holder) {
        onItemRecycled();
    }

    @Override
    public int getItemViewType(int position) {
        return 99;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final View contentView;
        final ListItemState state;

        ItemHolder(ListItemState state) {
            super(state.getRoot());
            this.state = state;
            this.contentView = state.getRoot();
        }
    }

    /**
     * Where the list is, for the events of its rows.
     */
    public static class ReportInfo {
        private String refer;
        private String page;
        private String referDetail;

        public String getRefer() {
            return refer;
        }

        public void setRefer(String refer) {
            this.refer = refer;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getReferDetail() {
            return referDetail;
        }

        public void setReferDetail(String referDetail) {
            this.referDetail = referDetail;
        }
    }
}
