package cn.norvavio.pdf.document.tooldocument.new_document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.core.browser.impl.FileQuery;
import cn.norvavio.pdf.document.core.sort.FileSortComparators;
import cn.norvavio.pdf.document.databinding.FileItemBinding;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.filelist.item.FileItemConfig;
import cn.norvavio.pdf.document.filelist.item.FileListFragment;
import cn.norvavio.pdf.share.util.MainHandler;

/**
 * The device's PDF documents for a home tool ("tool_document": a tap opens the reader with the
 * tool, "Convert" the convert popup); rows act like the home list's.
 */
@Route(path = "/document/tool/ToolDocumentActivity")
public class ToolDocumentActivity extends AppCompatActivity {

    protected final List<Object> files = new ArrayList<>();
    protected String type;
    protected String refer;
    protected String referDetail;
    private RecyclerView list;
    private View empty;
    private FileListFragment host;
    /** Counts the loads, so only the latest one fills the list. */
    private int generation;

    public static void start(String type, int titleRes, String refer, String referDetail) {
        ARouter.getInstance().build("/document/tool/ToolDocumentActivity")
                .withString("tool_document", type)
                .withInt("title_res", titleRes)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation();
    }

    public static void launch(String type, int titleRes, String refer, String referDetail) {
        start(type, titleRes, refer, referDetail);
    }

    public static void launch(String type, String refer) {
        start(type, R.string.home_all_documents, refer, DocumentTracker.getDefault());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_document_list_layout);
        type = getIntent().getStringExtra("tool_document");
        refer = getIntent().getStringExtra("pdf_refer");
        referDetail = getIntent().getStringExtra("pdf_refer_detail");
        ((TextView) findViewById(R.id.tool_document_title)).setText(getTitleRes());
        empty = findViewById(R.id.tool_document_empty);
        list = findViewById(R.id.tool_document_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        host = new FileListFragment(this) {
            @Override
            public List<Object> getItems(int itemType) {
                return files;
            }

            @Override
            public void notifyItemChanged(int itemType, int index, Object payload) {
                list.getAdapter().notifyItemChanged(index);
            }
        };
        list.setAdapter(new RowAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    protected int getTitleRes() {
        return getIntent().getIntExtra("title_res", R.string.home_all_documents);
    }

    /**
     * The documents to show (runs in the background).
     */
    protected List<FileEntity> loadFiles() {
        return FileQuery.queryByTypeSorted(0, FileSortComparators.Sort.DEFAULT);
    }

    protected FileItemConfig rowConfig() {
        String action = "open_file".equals(type) ? "" : type;
        return new FileItemConfig().setAction(action == null ? "" : action).setRefer(refer).setReferDetail(referDetail);
    }

    protected void reload() {
        // a load that ends after a later one started (an older keyword) is dropped
        final int current = ++generation;
        BackgroundExecutor.execute(() -> {
            List<FileEntity> loaded = loadFiles();
            MainHandler.getInstance().post(() -> {
                if (current != generation) return;
                files.clear();
                files.addAll(loaded);
                list.getAdapter().notifyDataSetChanged();
                empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_item_layout, parent, false);
            FileItemBinding binding = FileItemBinding.bind(view);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setTag(R.id.tool_document_list, binding);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FileItemBinding binding = (FileItemBinding) holder.itemView.getTag(R.id.tool_document_list);
            host.bindRow((FileEntity) files.get(position), binding, rowConfig(), showRefreshing -> reload());
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
