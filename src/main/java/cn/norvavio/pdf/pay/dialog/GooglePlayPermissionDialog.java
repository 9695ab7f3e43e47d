/*
 * Explains that the store's billing is unavailable; its close button dismisses it, and every call
 * to dismiss then notifies the optional DocumentNameListener. BasePayViewModel.requireMember uses
 * this hook to continue after the user closes the dialog.
 */
package cn.norvavio.pdf.pay.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.DialogGooglePlayPremissionLayoutBinding;
import cn.norvavio.pdf.pay.view.editor.listener.DocumentNameListener;
import cn.norvavio.pdf.share.loading.BaseDialog;

import java.lang.ref.SoftReference;

public class GooglePlayPermissionDialog extends BaseDialog<DialogGooglePlayPremissionLayoutBinding> {


    private DocumentNameListener listener;
    private SoftReference<Activity> activityRef;

    public GooglePlayPermissionDialog(@NonNull Activity context) {
        super(context, R.style.PdfMemberFreeDialog);
        activityRef = new SoftReference<>(context);
    }


    private void onCloseClick(View view) {
        dismiss();
    }

    public void setListener(DocumentNameListener listener) {
        this.listener = listener;
    }


    /**
     * The listener is called after the base dismiss, so it runs once the dialog is already
     * closing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_google_play_premission_layout;
    }

    @Override
    protected void initView() {
        binding.closeButton.setOnClickListener(v->onCloseClick(v));
    }

}
