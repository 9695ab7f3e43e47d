package cn.norvavio.pdf.editor.shell.convert;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.LifecycleOwner;

import java.io.File;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.binding.ConvertStatusBinding;
import cn.norvavio.pdf.share.manager.ConvertEventLogger;

/**
 * The conversion in progress: file, progress and state; cancel, run in the background, and on
 * success open or share the result.
 */
public class ConvertDialog extends Dialog {

    private final Activity activity;
    private final ConvertViewModel viewModel;
    private ConvertStatusBinding binding;
    private String refer;
    private String referDetail;

    public ConvertDialog(Activity activity, ConvertViewModel viewModel) {
        super(activity);
        this.activity = activity;
        this.viewModel = viewModel;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setReferDetail(String referDetail) {
        this.referDetail = referDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.pdf_convert_status_activity_layout, null);
        binding = ConvertStatusBinding.bind(view);
        setContentView(view);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        File file = viewModel.getFile();
        binding.fileName.setText(viewModel.fileName.get());
        binding.fileDate.setText(viewModel.fileDate.get());
        binding.fileIcon.setImageResource(R.drawable.pdf_icon_pdf);
        binding.cancelButton.setOnClickListener(v -> {
            ConvertEventLogger.logConvertClickByRefer("converting_popup_cancel_btn", refer);
            viewModel.cancel();
            dismiss();
        });
        binding.backgroundButton.setOnClickListener(v -> dismiss());
        binding.openButton.setOnClickListener(v -> {
            viewModel.openResult();
            dismiss();
        });
        binding.shareButton.setOnClickListener(v -> viewModel.shareResult());
        if (activity instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) activity;
            viewModel.getProgressLiveData().observe(owner, this::showProgress);
            viewModel.getStateLiveData().observe(owner, this::showState);
        }
        if (file != null) {
            binding.fileName.setText(file.getName());
        }
    }

    private void showProgress(Integer progress) {
        if (progress == null) {
            return;
        }
        binding.progressBar.setProgress(progress);
        if (Integer.valueOf(ConvertViewModel.STATE_CONVERTING).equals(viewModel.getStateLiveData().getValue())) {
            binding.stateText.setText(getContext().getString(progress < 30
                    ? R.string.pdf_converter_state_uploading : R.string.pdf_converter_state_converting, progress));
        }
    }

    private void showState(Integer state) {
        if (state == null) {
            return;
        }
        switch (state) {
            case ConvertViewModel.STATE_QUEUED:
                binding.stateText.setText(R.string.pdf_converter_state_queued);
                break;
            case ConvertViewModel.STATE_SUCCESS:
                File result = viewModel.getResultFile();
                binding.stateText.setText(getContext().getString(R.string.pdf_converter_state_done,
                        result == null ? "" : result.getName()));
                binding.cancelButton.setVisibility(View.GONE);
                binding.backgroundButton.setVisibility(View.GONE);
                binding.openButton.setVisibility(View.VISIBLE);
                binding.shareButton.setVisibility(View.VISIBLE);
                break;
            case ConvertViewModel.STATE_FAILED:
                binding.stateText.setText(viewModel.getErrorMessage());
                binding.cancelButton.setVisibility(View.GONE);
                binding.backgroundButton.setText(android.R.string.ok);
                break;
            case ConvertViewModel.STATE_CANCELLED:
                dismiss();
                break;
            default:
                break;
        }
    }
}
