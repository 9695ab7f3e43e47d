package cn.norvavio.pdf.editor.shell.convert.history;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.norvavio.pdf.converter.library.converter.ConvertScheduler;
import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.arouter.service.IClearConvertService;
import cn.norvavio.pdf.share.util.DateFormatUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

/**
 * The conversion records, newest first, with their state; a converted record opens its result, a
 * long press removes the record; "Clear" empties the history.
 */
@Route(path = "/editor/tool/convert/ConvertRecordsActivity")
public class ConvertRecordsActivity extends AppCompatActivity implements ConvertScheduler.ConvertRecordListener {

    private final List<ConvertRecord> records = new ArrayList<>();
    private RecyclerView listView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_records_layout);
        listView = findViewById(R.id.convert_records_list);
        emptyView = findViewById(R.id.convert_records_empty);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(new RecordAdapter());
        findViewById(R.id.convert_records_clear).setOnClickListener(v -> {
            ARouter.getInstance().navigation(IClearConvertService.class).clearHistory();
            reload();
        });
        ConvertScheduler.getInstance().setListener(this);
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConvertScheduler.getInstance().setListener(null);
    }

    private void reload() {
        records.clear();
        records.addAll(ConvertScheduler.getInstance().getRecords());
        Collections.sort(records, (a, b) -> Long.compare(b.getLastModify(), a.getLastModify()));
        listView.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRecordAdded(ConvertRecord record) {
        reload();
    }

    @Override
    public void onRecordUpdated(ConvertRecord... record) {
        reload();
    }

    @Override
    public void onRecordDeleted(ConvertRecord record) {
        reload();
    }

    String stateText(ConvertRecord record) {
        switch (record.getState()) {
            case 0:
                return getString(R.string.pdf_converter_state_queued);
            case 1:
                return getString(R.string.pdf_converter_state_uploading, record.getProgress());
            case 2:
                return getString(R.string.pdf_converter_state_converting, record.getProgress());
            case 3:
                return getString(R.string.pdf_converter_state_done, new File(record.getTargetFile()).getName());
            default:
                return getString(R.string.pdf_converter_record_failed);
        }
    }

    private void open(ConvertRecord record) {
        if (record.getState() != 3 || record.getTargetFile() == null) {
            return;
        }
        File file = new File(record.getTargetFile());
        if (file.getName().toLowerCase().endsWith(".pdf")) {
            RecentReadingManager.routeToPdfReader(file.getAbsolutePath(), this, "convert_records", "");
            return;
        }
        String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file),
                        type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, R.string.open_file_no_install);
        }
    }

    private final class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {
        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.convert_record_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            ConvertRecord record = records.get(position);
            holder.name.setText(new File(record.getSrcFile()).getName() + "  →  " + record.getMethod());
            holder.info.setText(stateText(record) + "  " + DateFormatUtils.formatDate(record.getLastModify(), "MM/dd/yyyy HH:mm"));
            holder.itemView.setOnClickListener(v -> open(record));
            holder.itemView.setOnLongClickListener(v -> {
                ConvertScheduler.getInstance().deleteRecordById(record.getId());
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    private static final class RecordHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;

        RecordHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.convert_record_name);
            info = itemView.findViewById(R.id.convert_record_info);
        }
    }
}
