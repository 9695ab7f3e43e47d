package cn.norvavio.pdf.viewer.reader.password;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.manager.stack.ActivityStackManager;

/** Sets the password that opens the document (typed twice); the file is saved with it. */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/viewer/SetPasswordFragment")
public class SetPasswordFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setClickable(true);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        EditText password = field(root, R.string.pdf_password_new);
        EditText repeat = field(root, R.string.pdf_password_repeat);
        Button ok = new Button(inflater.getContext());
        ok.setText(R.string.pdf_password_set);
        root.addView(ok);
        ok.setOnClickListener(v -> apply(password.getText().toString(), repeat.getText().toString()));
        return root;
    }

    private EditText field(LinearLayout root, int hint) {
        EditText edit = new EditText(root.getContext());
        edit.setHint(hint);
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(edit);
        return edit;
    }

    private void apply(String password, String repeat) {
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        if (password.isEmpty() || !password.equals(repeat)) {
            ToastUtils.show(requireContext(), R.string.pdf_password_mismatch);
            return;
        }
        if (document == null || !document.isEditable()) {
            ToastUtils.show(requireContext(), R.string.pdf_title_bar_print_permission_toast);
            return;
        }
        document.setOpenPassword(password);
        ActivityStackManager.getInstance().saveDocument((errorCode, message) -> {
            if (isAdded()) {
                ToastUtils.show(requireContext(), errorCode == 0 ? R.string.pdf_password_done : R.string.pdf_save_as_failed);
                getParentFragmentManager().popBackStack();
            }
        });
    }
}
