package cn.norvavio.pdf.viewer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import cn.norvavio.base.util.FileUtil;
import cn.norvavio.moffice.pdf.core.io.PDFDocumentSaver;
import cn.norvavio.moffice.pdf.core.io.SaveOptions;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.info.RecentFiles;
import cn.norvavio.pdf.share.path.PathConstants;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;

/**
 * Chooses the folder and name of a new (or browsed) PDF; the document is written there and opened in
 * the reader.
 */
public class SavePathFragment extends Fragment {

    /** extras: the screen's intent extras (save_new_page_path, new_from_key, pdf_refer, ...). */
    public static SavePathFragment newInstance(String from, Bundle extras) {
        SavePathFragment fragment = new SavePathFragment();
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    public static SavePathFragment newInstance(String from, String refer, String referDetail) {
        Bundle args = new Bundle();
        args.putString("pdf_refer", refer);
        args.putString("pdf_refer_detail", referDetail);
        return newInstance(from, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdf_save_path_fragment, container, false);
        EditText name = view.findViewById(R.id.save_path_name);
        EditText folder = view.findViewById(R.id.save_path_folder);
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        String source = sourcePath();
        name.setText(source != null ? new File(source).getName().replaceFirst("(?i)\\.pdf$", "")
                : document == null ? "" : document.getTitle());
        folder.setText(PathConstants.DEFAULT_SAVE_DIR);
        view.findViewById(R.id.save_path_ok).setOnClickListener(v ->
                save(name.getText().toString().trim(), folder.getText().toString().trim()));
        return view;
    }

    /** The new (or browsed) PDF the screen was started with; null saves the reader's document. */
    private String sourcePath() {
        String path = requireActivity().getIntent().getStringExtra("save_new_page_path");
        return TextUtils.isEmpty(path) ? null : path;
    }

    private void save(String name, String folder) {
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        String source = sourcePath();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(folder) || (document == null && source == null)) {
            ToastUtils.show(requireContext(), R.string.pdf_save_as_name_hint);
            return;
        }
        File target = new File(folder, name.toLowerCase().endsWith(".pdf") ? name : name + ".pdf");
        target.getParentFile().mkdirs();
        if (source != null ? !FileUtil.copyFile(source, target.getAbsolutePath())
                : !new PDFDocumentSaver(document).save(target.getAbsolutePath(), new SaveOptions.Adapter())) {
            ToastUtils.show(requireContext(), R.string.pdf_save_as_failed);
            return;
        }
        RecentFiles.add(target.getAbsolutePath());
        Bundle args = requireArguments();
        ARouter.getInstance().build("/reader/PDFReader")
                .withString("FILEPATH", target.getAbsolutePath())
                .withString("pdf_refer", args.getString("pdf_refer"))
                .withString("pdf_refer_detail", args.getString("pdf_refer_detail"))
                .withString("new_from_key", args.getString("new_from_key"))
                .withBoolean("save_new_file_flag", true)
                .navigation(requireActivity());
        requireActivity().finish();
    }
}
