/*
 * Adapter for the conversion document list. It replaces the base item click with a conversion flow
 * and disables long-press. For actions 2 and 5, tapping a PDF opens a dialog to pick a target
 * type; Word, sheet and slide files go straight to ConvertStatusActivity; other files show a
 * toast. A target picked for a PDF must first pass a privilege check: through EditorFeatureConfig
 * when the PDF edit switch is on, or through a login gate otherwise. The target and path are kept
 * in fields, so startPendingConvert, the PrivilegeCallback entry point, can start the conversion
 * later, including after an activity result that the hosting activity forwards.
 */
package com.ixveno.pdf.editor.ui.browse;

import android.app.Dialog;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.document.convert.helper.FileSuffixHelper;
import cn.norvavio.pdf.document.databinding.ListItemState;
import cn.norvavio.pdf.document.entites.DocumentTypeChecker;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.convert.ConvertDialogHelper;
import cn.norvavio.pdf.document.ui.list.FileListItemAdapter;
import cn.norvavio.pdf.editor.shell.convert.ConvertStatusActivity;
import cn.norvavio.pdf.pay.PDFEditorPrivilege;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.pay.view.editor.subscription.PrivilegeCallback;
import cn.norvavio.pdf.share.login.LoginGate;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.util.List;

public class DocumentListAdapter extends FileListItemAdapter implements PrivilegeCallback {
    /**
     * The last convert dialog shown. It is dismissed when a type is picked and again after a
     * conversion starts.
     */
    private Dialog dialog;
    private int action;
    /**
     * Pending conversion target type and file path. They are set just before privilege is
     * requested, read by startPendingConvert, and kept afterwards.
     */
    private String convertTarget;
    private String selectedPath;

    DocumentListAdapter(FragmentActivity activity, int action) {
        super(activity);
        this.action = action;
    }

    @Override
    protected void bindItem(ItemHolder raw, ListItemState state, FileEntity entity, List<Object> payloads) {
        super.bindItem(raw, state, entity, payloads);
        raw.contentView.setOnClickListener(v -> {
            // entity is captured for each bind; a null entity shows a toast instead of starting a
            // conversion.
            if (entity == null) {
                ToastUtils.show(context, "File not exists");
                return;
            }
            handleFileClick(entity);
        });
        // Clears any long-press handler set by the base bind.
        raw.contentView.setOnLongClickListener(null);
    }

    private void handleFileClick(FileEntity entity) {
        String origin = ConvertSource.getOrigin();
        String funcType = ConvertSource.getFuncType();
        // For any other action code, a tap does nothing.
        if (action == 2 || action == 5) {
            String suffix = FileSuffixHelper.getSuffix(entity.getName());
            if (DocumentTypeChecker.isPdf(suffix)) {
                // createConvertDialog may return null, hence the check below. Its callback
                // receives the picked convert type.
                dialog = ConvertDialogHelper.createConvertDialog(context, entity.getPath(), convertType -> {
                    checkPrivilegeThenConvert(entity, convertType);
                }, origin);
                if (dialog != null) {
                    dialog.show();
                }
            } else if (DocumentTypeChecker.isWord(suffix)
                    || DocumentTypeChecker.isSheet(suffix)
                    || DocumentTypeChecker.isSlide(suffix)) {
                // Office files skip both the dialog and the privilege check and convert with the
                // type derived from the suffix.
                ConvertStatusActivity.start(context, DocumentTypeChecker.getConvertType(suffix),
                        entity.getPath(), origin, funcType);
            } else {
                ToastUtils.show(context, "unsupport");
            }
        }
    }

    private void checkPrivilegeThenConvert(FileEntity entity, String convertType) {
        // Closes the picker before any privilege or login screen appears.
        dialog.dismiss();
        if (PDFEditorPrivilege.isPDFEditSwitch(context)) {
            convertTarget = convertType;
            selectedPath = entity.getPath();
            // The adapter is passed as the PrivilegeCallback through which EditorFeatureConfig
            // reports the result.
            EditorFeatureConfig.getInstance().requestPrivilege(convertTarget, DocumentListAdapter.this);
        } else {
            LoginGate.checkAndRun(context, false, new Runnable() {
                @Override
                public void run() {
                    // Without privilege the task simply returns; this path opens no subscription
                    // page.
                    if (!EditorPrivilegeChecker.hasPrivilege()) {
                        return;
                    }
                    convertTarget = convertType;
                    selectedPath = entity.getPath();
                    startPendingConvert();
                }
            }, "edit_submit");
        }
    }

    @Override
    public void startPendingConvert() {
        String origin = ConvertSource.getOrigin();
        String funcType = ConvertSource.getFuncType();
        // Both fields must be set, so a callback that arrives before any selection does nothing.
        if (TextUtils.isEmpty(convertTarget)) return;
        if (TextUtils.isEmpty(selectedPath)) return;
        ConvertStatusActivity
                .start(context, convertTarget, selectedPath, origin, funcType);
        PermissionManager.getInstance().logConvert(convertTarget);
        // dialog is null if no PDF was ever tapped; dismissing an already dismissed Dialog has no
        // effect.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Lets EditorFeatureConfig finish a privilege flow that returned through the activity, with
     * this adapter as the callback.
     */
    public void forwardActivityResult(int requestCode, int resultCode) {
        EditorFeatureConfig.getInstance().handleActivityResult(requestCode, resultCode, this);
    }

    @Override
    public void openSubscriptionPage() {
        // Opens the payment page tagged edit_submit and edit, the same origin the login gate uses.
        new Billing.PayRouteBuilder()
                .withOrigin("edit_submit")
                .withFuncType("edit")
                .navigateFromActivity(context);
    }

    @Override
    public void onItemRecycled() {

    }
}
