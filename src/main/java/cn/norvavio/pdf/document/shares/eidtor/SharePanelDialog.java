/*
 * Lists share targets in a dialog and hands the one the user taps to a ShareTargetListener,
 * together with the file, the share text and the share type. A tap marks a selection and dismisses
 * the dialog. Any dismissal without a selection tells the listener the panel closed, and also
 * sends a cancel report for mail and more panels. The share type (0 mail, 1 cloud, 2 more) selects
 * the title and the analytics keys that are sent.
 */
package cn.norvavio.pdf.document.shares.eidtor;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.base.util.FileHashUtil;
import cn.norvavio.base.util.FileUtils;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.DialogShareLayoutBinding;
import cn.norvavio.pdf.document.databinding.ItemShareBinding;
import cn.norvavio.pdf.document.shares.eidtor.adapter.ShareItemAdapter;
import cn.norvavio.pdf.document.shares.eidtor.util.ShareTargets;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.loading.BaseDialog;
import cn.norvavio.pdf.share.ui.widgets.share.model.ShareTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharePanelDialog extends BaseDialog<DialogShareLayoutBinding> implements BaseRecyclerAdapter.ItemClickListener<ShareTarget> {

    private final String shareRefer;
    private final int shareType;
    private ShareTargetListener listener;
    private final String shareText;
    private final String filePath;
    private final String fileHash;
    private final String fileName;
    /**
     * Set by a tap before dismiss, so the dismiss listener can tell a choice from a cancel.
     */
    private boolean selectionMade = false;

    private final List<ShareTarget> shareTargets;

    /**
     * With a listener set, a tap calls onShareTargetChosen, and any other close of the panel calls
     * onPanelDismissed instead.
     */
    public interface ShareTargetListener {
        void onShareTargetChosen(ShareTarget target, File file, String shareText, int shareType);

        void onPanelDismissed();
    }

    public SharePanelDialog(Activity activity,
                            List<ShareTarget> shareTargets,
                            String filePath,
                            String shareText,
                            final int shareType,
                            final String shareRefer) {
        super(activity, R.style.ActionSheetDialogAnimation);
        setOwnerActivity(activity);
        // The list is copied, so later changes to the caller's list do not affect the panel.
        this.shareTargets = new ArrayList<>(shareTargets);
        this.filePath = filePath;
        this.shareRefer = shareRefer;
        this.shareText = shareText;
        this.shareType = shareType;
        this.fileHash = FileHashUtil.computeHash(filePath);
        this.fileName = FileUtils.getFileName(filePath);
        // A null or empty path is rejected with IllegalArgumentException.
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("The share file can't be null");
        }

        // Each dismissal, whether after a tap, a cancel or an empty list, goes through
        // reportDismiss.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reportDismiss(shareType, shareRefer, dialog);
            }
        });
    }

    /**
     * Without a listener nothing is reported. Cloud panels (type 1) call onPanelDismissed but send
     * no cancel report.
     */
    private void reportDismiss(int shareType, String shareRefer, DialogInterface dialog) {
        if (listener != null) {
            if (!selectionMade) {
                listener.onPanelDismissed();
                if (shareType == 0) {
                    ShareTargets.reportFileShare(shareRefer, "mail_cancel_others", true, fileHash, fileName, "click");
                } else if (shareType == 2) {
                    ShareTargets.reportFileShare(shareRefer, "more_cancel_others", true, fileHash, fileName, "click");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_layout;
    }

    @Override
    protected void initView() {
        // An empty list closes the panel at once. Since no selection was made, this close reaches
        // onPanelDismissed.
        if (shareTargets.isEmpty()) {
            dismiss();
            return;
        }
        // setup common view
        final BaseRecyclerAdapter<ShareTarget, ItemShareBinding> adapter = new ShareItemAdapter(getContext());
        // The adapter gets its own copy of the targets, and taps come back to onItemClick.
        adapter.getItems().addAll(shareTargets);
        adapter.setItemClickListener(this);
        binding.shareList.measure(0, 0);
        binding.shareList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.shareList.setAdapter(adapter);
        String title = getContext().getString(cn.norvavio.pdf.share.R.string.public_share_pdf);
        // Type 2 shows the "more" title when there is no text and the shorter label when link text
        // is present. Types other than 0, 1 and 2 keep the generic share title.
        if (shareType == 0) {
            title = getContext().getString(R.string.pdf_document_share_mail);
        } else if (shareType == 1) {
            title = getContext().getString(R.string.pdf_document_share_cloud);
        } else if (shareType == 2) {
            title = TextUtils.isEmpty(shareText) ? getContext().getString(R.string.public_share_more_title) : getContext().getString(R.string.public_more);
        }
        binding.shareTitle.setText(title);
    }


    @Override
    public void onItemClick(ShareTarget target, View v, int p) {
        if (listener != null) {
            listener.onShareTargetChosen(target, new File(filePath), shareText, shareType);
        }
        if (shareType == 0) {
            ShareTargets.reportFileShare(shareRefer, "mail_" + target.getPackageName(), true, fileHash, fileName, "click");
        } else if (shareType == 2) {
            ShareTargets.reportFileShare(shareRefer, "more_" + target.getPackageName(), true, fileHash, fileName, "click");
        }
        // Must come before dismiss so that reportDismiss treats this close as a choice.
        selectionMade = true;
        dismiss();
    }

    @Override
    public void onItemLongClick(ShareTarget item, View view, int position) {
    }

    public void setListener(ShareTargetListener listener) {
        this.listener = listener;
    }

}
