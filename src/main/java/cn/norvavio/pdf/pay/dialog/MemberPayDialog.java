/*
 * Asks the user to confirm a membership purchase. A click on the confirm button passes the view
 * and the dialog to the ConfirmListener, then dismisses the dialog.
 */
package cn.norvavio.pdf.pay.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.DialogPayEditorPdfMemberLayoutBinding;
import cn.norvavio.pdf.share.loading.BaseDialog;

public class MemberPayDialog extends BaseDialog<DialogPayEditorPdfMemberLayoutBinding> {


    private ConfirmListener listener;

    public MemberPayDialog(@NonNull Context context) {
        super(context, R.style.ActionCommentDialogStyle);
    }

    /**
     * The listener runs before dismiss, so it still gets a showing dialog; without a listener the
     * click only closes it.
     */
    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm(view, this);
        }
        dismiss();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_editor_pdf_member_layout;
    }

    @Override
    protected void initView() {
        binding.confirmButton.setOnClickListener(v->onConfirmClick(v));
    }

    public interface ConfirmListener {
        void onConfirm(View v, MemberPayDialog dialog);
    }

}
