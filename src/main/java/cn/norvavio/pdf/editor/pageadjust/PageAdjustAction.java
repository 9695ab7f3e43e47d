/*
 * An editor lifecycle entry for the page-adjust screen, in either preview or non-preview mode.
 * canOpen decides whether the screen may open, and onOpen reports a page event and shows
 * ThumbnailPreviewFragment in the shell content container. onClose pops that fragment and turns
 * the document's edit mode off.
 */
package cn.norvavio.pdf.editor.pageadjust;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.document.detect.DocumentDetector;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.thumbnail.preview.ThumbnailPreviewFragment;
import cn.norvavio.pdf.editor.util.EditorHelper;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.viewer.common.editor.EditorLifecycle;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

public class PageAdjustAction implements EditorLifecycle {
    private boolean previewMode;


    public PageAdjustAction(boolean previewMode) {
        this.previewMode = previewMode;
    }

    @Override
    public int getType() {
        return 1006;
    }

    @Override
    public void onOpen() {
        BaseFragmentActivity activity = EditorHelper.getEditorAct();
        if (activity == null) {
            return;
        }
        int event = previewMode ? 229 : 226;
        PermissionManager.getInstance().reportPageEvent(event);
        ThumbnailPreviewFragment fragment = ThumbnailPreviewFragment.newInstance(previewMode);
        activity.showFragment(R.id.pdf_shell_content, fragment);
    }

    @Override
    public boolean canOpen() {
        if (EditorHelper.getEditorAct() == null) {
            return true;
        }
        if (DocumentDetector.check(AppContext.getContext2(), ViewerDocumentManager.getInstance().getDocumentPath())) {
            return true;
        }
        if (!previewMode) {
            return true;
        }
        return EditorFeatureConfig.getInstance().isEnabled("pagemanage");
    }

    @Override
    public void onClose() {
        FragmentActivity activity = EditorHelper.getEditorAct();
        if (null == activity) {
            return;
        }
        // popBackStackImmediate removes the fragment that onOpen showed before edit mode is
        // switched off.
        activity.getSupportFragmentManager().popBackStackImmediate();
        ViewerDocumentManager.getInstance().getDocument().setEditMode(false);
    }

    @Override
    public boolean onBackPressed(boolean systemBack) {
        return true;
    }


}
