package cn.norvavio.pdf.viewer.saveas;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.pdf.document.detect.FileDetector;
import cn.norvavio.pdf.document.info.RecentFiles;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

/**
 * Save As: a copy of the open document (with its unsaved changes) under a new name, to the device's
 * save folder, to Google Drive or to a place the system picker offers.
 */
public class SaveAsFragment extends Fragment {
    private SaveAsViewModel viewModel;
    private SaveAsProgressDialog progressDialog;

    /** referrer: who opened it; fromEditor: opened from the reader; saveCopy: the user chose "save a copy". */
    public static SaveAsFragment newInstance(String referrer, boolean fromEditor, boolean saveCopy) {
        SaveAsFragment fragment = new SaveAsFragment();
        Bundle args = new Bundle();
        args.putString("referrer", referrer);
        args.putBoolean("from_editor", fromEditor);
        args.putBoolean("save_copy", saveCopy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pdf_save_as_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        viewModel = new ViewModelProvider(this).get(SaveAsViewModel.class);
        viewModel.setReferrer(args.getString("referrer"));
        viewModel.setFromEditor(args.getBoolean("from_editor", true));
        EditText name = view.findViewById(R.id.save_as_name);
        String title = ViewerDocumentManager.getInstance().getDocument() == null ? ""
                : ViewerDocumentManager.getInstance().getDocument().getTitle();
        name.setText(args.getBoolean("save_copy") ? title + "_copy" : title);
        ((ImageView) view.findViewById(R.id.save_as_preview)).setImageBitmap(viewModel.getPreviewHelper().renderFirstPage(240));
        RadioGroup target = view.findViewById(R.id.save_as_target);
        view.findViewById(R.id.save_as_share).setVisibility(viewModel.isSafSupported.get() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.save_as_cancel).setOnClickListener(v -> close());
        view.findViewById(R.id.save_as_ok).setOnClickListener(v -> save(name.getText().toString().trim(), target.getCheckedRadioButtonId()));
        viewModel.getResultCodeData().observe(getViewLifecycleOwner(), code -> {
            if (code == null || code < 0) {
                dismissProgress();
                if (code == null) {
                    ToastUtils.show(requireContext(), R.string.pdf_save_as_failed);
                }
            } else if (progressDialog != null) {
                progressDialog.updateProgress(code);
            }
        });
        viewModel.getFileNameData().observe(getViewLifecycleOwner(), this::onSaved);
    }

    private void save(String name, int targetId) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(requireContext(), R.string.pdf_save_as_name_hint);
            return;
        }
        if (targetId == R.id.save_as_cloud && !ShareConfig.getInstance().isGoogleDriveLoggedIn()) {
            ToastUtils.show(requireContext(), R.string.pdf_save_as_login);
            return;
        }
        SaveParam param = viewModel.getSaveParam();
        param.dstName = name;
        param.originalPath = ViewerDocumentManager.getInstance().getFilePath();
        if (targetId == R.id.save_as_cloud) {
            viewModel.selectCloud(null);
            param.type = 5003;
            param.dstPath = requireContext().getCacheDir().getAbsolutePath();
        } else if (targetId == R.id.save_as_share) {
            viewModel.selectShare(null);
            viewModel.setDirectSave(true);
        } else {
            viewModel.selectDevice(null);
            param.type = 5004;
            param.dstPath = param.rootDir;
        }
        viewModel.setSaveParam(param);
        viewModel.checkSaveEnvironment();
        viewModel.setSaving(true);
        progressDialog = new SaveAsProgressDialog(requireContext());
        progressDialog.setViewModel(viewModel);
        progressDialog.show();
        viewModel.onSave(param.dstPath);
    }

    private void onSaved(String path) {
        dismissProgress();
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(requireContext(), R.string.pdf_save_as_failed);
            return;
        }
        RecentFiles.add(path);
        FileDetector.addFile(path);
        ToastUtils.showToast(requireContext(), getString(R.string.pdf_save_as_done, path));
        close();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Pops the back-stack entry that BaseFragmentActivity.addFragment made for this fragment. */
    private void close() {
        if (isAdded() && !getParentFragmentManager().isStateSaved()) {
            getParentFragmentManager().popBackStack(getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgress();
        viewModel.releaseResources();
        super.onDestroyView();
    }
}
