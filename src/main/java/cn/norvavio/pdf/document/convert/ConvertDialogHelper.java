/*
 * Decides whether a file may be converted, then either starts the conversion at once or builds a
 * bottom-sheet dialog that lists the conversions its type allows. convertOrShowDialog can probe
 * Office files for encryption and refuses them for accounts without the privilege. Each path's
 * result comes back as a Pair of dialog and error text. createConvertDialog fills the
 * activity-scoped ConvertPopupViewModel with type items, binds the sheet layout to it and routes
 * the model's listener to ConvertTaskLauncher. The view model is shared per activity, so each new
 * dialog overwrites the listener, source and slots set by the previous one.
 */
package cn.norvavio.pdf.document.convert;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.convert.helper.ConvertTaskLauncher;
import cn.norvavio.pdf.document.convert.helper.FileSuffixHelper;
import cn.norvavio.pdf.document.databinding.ConvertDialogBinding;
import cn.norvavio.pdf.document.detect.OfficeFormatDetector;
import cn.norvavio.pdf.document.entites.DocumentTypeChecker;
import cn.norvavio.pdf.document.convert.popup.ConvertPopupViewModel;
import cn.norvavio.pdf.document.convert.popup.ConvertTypeItem;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.share.manager.ConvertEventLogger;
import cn.norvavio.pdf.share.util.AccountPrivilege;
import cn.norvavio.pdf.share.util.ConvertCallbacks;
import cn.norvavio.pdf.share.util.ShareHelper;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.Date;
import java.util.Locale;

public class ConvertDialogHelper {
    /**
     * Returns (null, error text) when an encrypted Office file is refused, (null, null) when
     * conversion starts at once, and (dialog, null) otherwise; the caller must show the dialog.
     * That dialog can still be null when createConvertDialog rejects the path, such as an empty
     * filePath. type is used only on the direct path.
     */
    public static Pair<Dialog, String> convertOrShowDialog(final FragmentActivity activity,
                                                          final String filePath,
                                                          String source,
                                                          String module,
                                                          String folderId,
                                                          String folderSource,
                                                          String folderSourceType,
                                                          String type,
                                                          boolean isCheck,
                                                          boolean toastWarning,
                                                          boolean canSelect,
                                                          Runnable callBack) {

        // Set only when an encrypted file passes the privilege check; it reaches
        // ConvertTaskLauncher on both the direct and the dialog path.
        boolean isPsw = false;
        // Encryption is probed only for Word, PowerPoint and Excel files, judged by the suffix;
        // PDFs and unchecked calls skip the probe.
        if (isCheck) {
            File file = new File(filePath);
            if (DocumentTypeChecker.isWord(filePath)
                    || DocumentTypeChecker.isPpt(filePath)
                    || DocumentTypeChecker.isExcel(filePath)) {
                int fileType = OfficeFormatDetector.INSTANCE.detect(file);
                // 3 and 1 are the detector's results for encrypted documents
                if (fileType == 3
                        || fileType == 1) {
                    // Without the privilege the call ends here, before any dialog or task, and the
                    // error text embeds the detector code; code 3 gives "unsupport encrypted
                    // document:3".
                    if (!AccountPrivilege.holder.get().hasPrivilege()) {
                        String exception = String.format(Locale.ENGLISH, "unsupport encrypted document:%d", fileType);
                        if (toastWarning) {
                            ToastUtils.show(activity, R.string.convert_file_encrypted_please_decrypt);
                        }
                        return new Pair<>(null, exception);
                    } else {
                        isPsw = true;
                    }
                }
            }
        }

        // With canSelect false no menu is shown and the caller's type is converted straight away.
        if (!canSelect) {
            ConvertTaskLauncher.startConvert(activity, type, filePath, folderId, folderSource, folderSourceType, true, isPsw, callBack);
            return new Pair<>(null, null);
        }

        // Copied into an effectively final local so the anonymous listener can capture it.
        final boolean finalIsPsw = isPsw;
        // folderId goes in as createConvertDialog's source, so show and click events are logged
        // with it. The listener fires when a slot is tapped and converts to the type that slot
        // maps to.
        Dialog dialog = createConvertDialog(activity, filePath, new ConvertCallbacks.ConvertTypeListener() {
            @Override
            public void onTypeSelected(String convertType) {
                ConvertTaskLauncher.startConvert(activity, convertType, filePath, folderId, folderSource, folderSourceType,
                        true, finalIsPsw, callBack);
            }
        }, folderId);
        return new Pair<>(dialog, null);
    }

    /**
     * canSelect is fixed to true, so the empty type passed along is never used.
     */
    public static Pair<Dialog, String> showConvertDialog(
            final FragmentActivity activity,
            final String filePath,
            String source,
            String module,
            String folderId,
            String folderSource,
            String folderSourceType,
            boolean isCheck,
            boolean toastWarning,
            Runnable callBack) {
        return convertOrShowDialog(activity, filePath, source, module, folderId, folderSource, folderSourceType, "", isCheck, toastWarning, true, callBack);
    }

    /**
     * Returns null for an empty path, or for a missing file when no listener is given. With a
     * listener, a missing file still gets a dialog, for which java.io.File reports a time and
     * length of 0. The dialog comes back unshown.
     */
    public static Dialog createConvertDialog(FragmentActivity activity,
                                              String filePath,
                                              ConvertCallbacks.ConvertTypeListener convertTypeListener,
                                              String source) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        final File file = new File(filePath);
        if (convertTypeListener == null && !file.exists()) {
            return null;
        }

        View dialogView = View.inflate(activity,R.layout.dialog_pdf_converter, null);
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(activity);

        // Scoped to the activity, so every dialog built for the same activity shares this instance
        // and its slots.
        final ConvertPopupViewModel viewModel = ViewModelProviders.of(activity).get(ConvertPopupViewModel.class);
        String suffix = FileSuffixHelper.getSuffix(filePath);
        // A PDF fills four slots in the order Word, Excel, PowerPoint, image, each shown only if
        // its feature config is on. Office files get one PDF slot. Any other suffix leaves the
        // slots as they were before.
        if (DocumentTypeChecker.isPdf(suffix)) {
            viewModel.setConvertTypes(
                    ConvertTypeItem.pdfToWord(activity, EditorFeatureConfig.getInstance().getConfig("pdf2doc")),
                    ConvertTypeItem.pdfToExcel(activity, EditorFeatureConfig.getInstance().getConfig("pdf2xls")),
                    ConvertTypeItem.pdfToPpt(activity, EditorFeatureConfig.getInstance().getConfig("pdf2ppt")),
                    ConvertTypeItem.pdfToImage(activity, EditorFeatureConfig.getInstance().getConfig("pdf2image"))
            );
        } else if (DocumentTypeChecker.isWord(suffix)) {
            viewModel.setConvertTypes(ConvertTypeItem.wordToPdf(activity, EditorFeatureConfig.getInstance().getConfig("convert2pdf")));
        } else if (DocumentTypeChecker.isPpt(suffix)) {
            viewModel.setConvertTypes(ConvertTypeItem.pptToPdf(activity, EditorFeatureConfig.getInstance().getConfig("convert2pdf")));
        } else if (DocumentTypeChecker.isExcel(suffix)) {
            viewModel.setConvertTypes(ConvertTypeItem.excelToPdf(activity, EditorFeatureConfig.getInstance().getConfig("convert2pdf")));
        }

        final ConvertDialogBinding convertDialog = DataBindingUtil.bind(dialogView);
        convertDialog.setViewModel(viewModel);
        convertDialog.iconView.setImageResource(getFileIconRes(filePath));
        convertDialog.nameView.setText(file.getName());
        convertDialog.dateView.setText(ShareHelper.formatDateTime(new Date(file.lastModified()), file.length()));
        viewModel.setCallback(convertTypeListener);
        viewModel.setSource(source);

        // Any change of dialogDone closes the sheet if it is still on screen.
        viewModel.dialogDone.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (bottomSheet.isShowing()) {
                    bottomSheet.dismiss();
                }
            }
        });
        bottomSheet.setContentView(dialogView);
        // Clearing the listener on dismiss keeps a later click on the shared view model from
        // converting this file.
        bottomSheet.setOnDismissListener(dialogInterface -> viewModel.setCallback(null));

        // Looked up after setContentView, which places dialogView inside the material library's
        // sheet container, so the background goes on that container.
        View view = bottomSheet.findViewById(R.id.design_bottom_sheet);
        view.setBackgroundResource(R.drawable.pdf_bottom_sheet_radius_bg);
        // Logged when the dialog is built, not when it is shown.
        ConvertEventLogger.logConvertShowByRefer("convert_popup_page", source);

        return bottomSheet;
    }

    /**
     * Any suffix other than Word, PowerPoint or Excel, unknown ones included, gets the PDF icon.
     */
    private static int getFileIconRes(String filePath) {
        int iconRes;
        String suffix = FileSuffixHelper.getSuffix(filePath);
        if (DocumentTypeChecker.isWord(suffix)) {
            iconRes = R.drawable.pdf_icon_word;
        } else if (DocumentTypeChecker.isPpt(suffix)) {
            iconRes = R.drawable.pdf_icon_ppt;
        } else if (DocumentTypeChecker.isExcel(suffix)) {
            iconRes = R.drawable.pdf_icon_excel;
        } else {
            iconRes = R.drawable.pdf_icon_pdf;
        }
        return iconRes;
    }
}
