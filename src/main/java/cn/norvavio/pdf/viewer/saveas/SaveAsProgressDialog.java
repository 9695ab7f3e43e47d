/*
 * Modal progress dialog for save-as. It shows a percentage through a bar and formatted text,
 * ignores back presses and outside touches, and sends the cancel button to
 * SaveAsViewModel.cancelSave. Dismissing it clears the view model's saving flag and drops the view
 * model, so setViewModel must be called again before each showing.
 */
package cn.norvavio.pdf.viewer.saveas;

import android.content.Context;
import android.view.View;

import cn.norvavio.pdf.share.loading.BaseDialog;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.databinding.PdfSaveAsProgressLayoutDialogBinding;

import java.util.Locale;

class SaveAsProgressDialog extends BaseDialog<PdfSaveAsProgressLayoutDialogBinding> {
    private String progressFormat;
    private SaveAsViewModel viewModel;

    public SaveAsProgressDialog(Context context) {
        super(context, R.style.ActionDialogStyle);
    }

    public void setViewModel(SaveAsViewModel viewModel) {
        this.viewModel = viewModel;
    }


    /**
     * progressFormat is read in initView, so that must have run first. For example, progress 40
     * sets the bar to 40 and fills the format string with 40.
     */
    void updateProgress(int progress) {
        binding.progressBar.setProgress(progress);
        binding.progressText.setText(String.format(Locale.getDefault(), progressFormat, progress));
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        // The flag is cleared before the reference is dropped, because the model is not reachable
        // from here afterwards.
        viewModel.setSaving(false);
        viewModel = null;
        super.dismiss();
        // Resetting after dismissal makes the next showing start from an empty bar.
        updateProgress(0);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onBackPressed() {
        // back key is ignored
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_save_as_progress_layout_dialog;
    }

    @Override
    protected void initView() {
        // With outside touches and back presses both ignored, the cancel button is the only user
        // path out of the dialog.
        setCanceledOnTouchOutside(false);
        progressFormat = getContext().getString(R.string.public_progress_format);
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.cancelSave();
            }
        });
    }
}
