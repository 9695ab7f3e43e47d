package cn.norvavio.pdf.scanner.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.norvavio.moffice.pdf.core.io.PDFDocumentSaver;
import cn.norvavio.moffice.pdf.core.io.SaveOptions;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.databinding.ImageItemBinding;
import cn.norvavio.pdf.picture.store.PictureCache;
import cn.norvavio.pdf.scanner.task.TaskExecutor;
import cn.norvavio.pdf.scanner.util.ScanFileHelper;
import cn.norvavio.pdf.scanner.util.ScanTracker;
import cn.norvavio.pdf.share.config.PathConfig;
import cn.norvavio.pdf.share.util.ToastUtils;

/**
 * The scanned pages ("SCAN_PATH", in order; each page's edited copy when it has one). "Save as
 * PDF" makes one page per picture through the PDF engine, adds the PDF to Recent, ends the scan
 * and opens it in the reader; "Add pages" goes back to the camera with the pages.
 */
@Route(path = "/scanner/edit/EditActivity")
public class EditActivity extends AppCompatActivity {

    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    private final ArrayList<String> pages = new ArrayList<>();
    private View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.pdf_scan_edit_layout);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("SCAN_PATH");
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        pages.addAll(paths);
        loading = findViewById(R.id.scan_edit_loading);
        ((TextView) findViewById(R.id.scan_edit_title)).setText(getString(R.string.pdf_scan_edit_title, pages.size()));
        RecyclerView list = findViewById(R.id.scan_edit_pages);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new PageAdapter());
        findViewById(R.id.scan_edit_add).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("SCAN_PATH", pages));
            finish();
        });
        findViewById(R.id.scan_edit_save).setOnClickListener(v -> save());
        ScanTracker.getInstance().trackEvent("scan_edit_page", refer, referDetail);
    }

    /**
     * The picture a page shows: its edited copy when the scan made one.
     */
    static String pageImage(String path) {
        File edit = new File(ScanFileHelper.getEditPath(path));
        return edit.isFile() ? edit.getPath() : path;
    }

    /**
     * The PDF the scan is saved as: "Scan_yyyyMMdd_HHmmss.pdf" in the app's documents folder.
     */
    File targetFile() {
        String name = getString(R.string.pdf_scan_file_prefix) + "_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".pdf";
        return new File(PathConfig.FILE_DIR, name);
    }

    /**
     * Writes the pages, in order, into a new PDF at target; false when the engine fails.
     */
    static boolean writePdf(List<String> paths, File target) {
        PDFDocument document = null;
        try {
            document = PDFDocument.create();
            for (String path : paths) {
                if (!document.addImagePage(pageImage(path))) {
                    return false;
                }
            }
            target.getParentFile().mkdirs();
            return new PDFDocumentSaver(document).save(target.getPath(), new SaveOptions.Adapter());
        } catch (Exception e) {
            return false;
        } finally {
            if (document != null) {
                document.release();
            }
        }
    }

    private void save() {
        ScanTracker.getInstance().trackEvent("scan_edit_save_btn", refer, referDetail);
        loading.setVisibility(View.VISIBLE);
        final File target = targetFile();
        final List<String> paths = new ArrayList<>(pages);
        TaskExecutor.execute(() -> {
            final boolean saved = writePdf(paths, target);
            TaskExecutor.runOnUiThread(() -> onSaved(target, saved));
        });
    }

    private void onSaved(File target, boolean saved) {
        loading.setVisibility(View.GONE);
        if (!saved) {
            ToastUtils.show(this, R.string.pdf_scan_edit_failed);
            return;
        }
        RecentReadingManager.putReadingRecordsToHistory(target.getPath().hashCode(), target.getName(), target.getPath());
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_scan_finish"));
        RecentReadingManager.routeToPdfReader(target.getPath(), this, refer, referDetail);
        finish();
    }

    private final class PageAdapter extends RecyclerView.Adapter<PageHolder> {
        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_picture_image_item_layout, parent, false);
            return new PageHolder(new ImageItemBinding(null, view));
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            holder.binding.image.setImageBitmap(PictureCache.get(pageImage(pages.get(position)), 320));
            holder.binding.num.setText(String.valueOf(position + 1));
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }

    private static final class PageHolder extends RecyclerView.ViewHolder {
        final ImageItemBinding binding;

        PageHolder(ImageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
