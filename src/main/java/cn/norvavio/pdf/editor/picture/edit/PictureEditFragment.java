/*
 * Hosts the picture-editing screen on top of the shared PictureEditController singleton. When the
 * view is ready, the fragment initialises the controller and gives it a context-menu callback and
 * an operation listener. It then binds itself and a PictureEditViewModel to the layout. Toolbar
 * taps are reported and forwarded to the controller or to the base class. Adding and replacing a
 * picture first ask for camera and storage permission and then open the Matisse picker with
 * request code 2000 (add) or 2001 (replace); the result returns through handleActivityResult into
 * handlePicked. After each operation the view model's recover and withdraw flags are refreshed,
 * portrait is forced while resumed, and onExit undoes that and detaches everything from the
 * controller.
 */
package cn.norvavio.pdf.editor.picture.edit;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.binding.PdfPictureEditorFragmentBinding;
import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.editor.edit.common.base.EditorFragmentBase;
import cn.norvavio.pdf.editor.contextmenu2.PictureMenu;
import cn.norvavio.pdf.editor.edit.module.picture.callback.EditOperation;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.permission.PermissionCallback;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.viewer.common.event.EditMode;
import cn.norvavio.pdf.viewer.manager.ThemeHelper;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.reader.orientation.OrientationSettings;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;
import cn.norvavio.pdf.share.util.ViewUtils;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

/**
 * 图片编辑
 */

public class PictureEditFragment extends EditorFragmentBase<PdfPictureEditorFragmentBinding>
        implements PictureEditCallback {

    /**
     * Cached copy of the controller singleton, assigned in onViewReady; the menu callback and the
     * operation listener read this field, so they must not run before onViewReady.
     */
    private PictureEditController controller;
    /**
     * Holds the observable flags the layout binds to (privilege, recover and withdraw enabled).
     */
    private PictureEditViewModel viewModel;

    @Override
    protected EditMode createEditMode(Bundle savedInstanceState) {
        return new PictureEditMode(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_editor_fragment;
    }

    @Override
    protected View getTopView() {
        return dataBinding.topLayout;
    }

    @Override
    protected View getContentView() {
        return getDataBinding().contentLayout;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from one of the two picker requests is handled, and only the first Uri is
        // used, which matches maxSelectable(1) in launchPicker; a null or empty result list is
        // ignored.
        super.handleActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2000 ||
                    requestCode == 2001) {
                List<Uri> rslt = Matisse.obtainResult(data);
                if (rslt != null && rslt.size() > 0) {
                    handlePicked(rslt.get(0), requestCode);
                }
            }
        }
    }

    @Override
    public void onExit() {
        // Restores the orientation that onResume overrode: the reader's locked orientation if one
        // is set, otherwise unspecified. Releasing the controller and clearing both listeners
        // keeps the singleton from calling back into this fragment after it leaves; the reader is
        // re-enabled before the base exit runs.
        OrientationSettings config = ReaderSettings
                .getInstance()
                .getOrientationSettings();
        if (config.isOrientationLocked()) {
            setOrientation(config.getLockedOrientation());
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        PictureEditController.getInstance().release();
        PictureEditController.getInstance().setOperationListener(null);
        PictureEditController.getInstance().setMenuCallback(null);
        ReaderSettings.getInstance().setReaderEnabled(true);
        super.onExit();
    }

    @Override
    protected void onViewReady(View view) {
        // The controller must be initialised before it is fetched and given callbacks below.
        PictureEditController.getInstance().init();
        viewModel = ViewModelProviders.of(this)
                .get(PictureEditViewModel.class);
        // Sets the privilege flag from whether the editor feature config grants "pdfedit".
        viewModel.privilegeEnabled.set(EditorFeatureConfig.getInstance().hasPrivilege("pdfedit"));
        controller = PictureEditController.getInstance();
        controller.setMenuCallback(new PictureMenu.Callback() {
            @Override
            protected int getScalePercent() {
                // Converts the controller's scale factor to a whole percent for the menu,
                // truncating; for example, 1.257 becomes 125.
                return (int)(controller.getScale() * 100);
            }

            @Override
            protected void onDelete() {
                controller.delete();
            }

            @Override
            protected void onScale(boolean start, int scale, boolean end) {
                // The reverse of getScalePercent: a menu value of 150 is passed as factor 1.5f,
                // and the start and end flags pass through unchanged.
                controller.scale(start, scale / 100f, end);
            }

            @Override
            protected void onRotateLeft() {
                controller.rotateLeft();
            }

            @Override
            protected void onRotateRight() {
                controller.rotateRight();
            }

            @Override
            protected void onReplace() {
                // Code 2001 makes handlePicked replace the selected picture instead of inserting a
                // new one.
                requestPermissionAndPick(2001);
            }

            @Override
            protected void onFlip(boolean horizontal) {
                controller.flip(horizontal);
            }

            @Override
            protected void onRotate(int degree) {
                controller.rotate(degree);
            }
        });
        // Every operation result, including a withdraw, is routed through onPictureResult.
        controller.setOperationListener((withdraw, op) -> onPictureResult(withdraw, op));
        getDataBinding().setCallback(this);
        getDataBinding().setViewModel(viewModel);
        // Initial sync, so the buttons reflect any history the singleton already holds.
        syncState();
        ViewUtils.applyWindowInsets(getDataBinding().titleBar);
    }

    /**
     * Refreshes the button states after every result, but tells the controller that an operation
     * was applied only when the result is not a withdraw.
     */
    private void onPictureResult(boolean withdraw, EditOperation op) {
        syncState();
        if (!withdraw) {
            controller.onOperationApplied(op);
        }
    }

    @Override
    public void applyBackground() {
        getDataBinding()
                .contentLayout
                .setBackgroundColor(ThemeHelper.getThemeColor(R
                        .styleable
                        .reader_window_background_color));
    }

    /**
     * Marks the open document as modified before the picture goes in; this assumes a document is
     * loaded. Request code 2000 inserts, and any other code (in practice 2001) replaces the
     * current picture.
     */
    private void handlePicked(Uri uri, int action) {
        ViewerDocumentManager documentManager = ViewerDocumentManager.getInstance();
        PDFDocument document = documentManager.getDocument();
        document.setModified(true);
        if (action == 2000) {
            controller.addPicture(uri);
        } else {
            controller.replacePicture(uri);
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        ValueAnimator animator;
        if (enter) {
            // Entering slides the content from one full height above into place; leaving reverses
            // this. For example, with a height of 800 and a progress of -0.5, translationY is
            // -400.
            animator = ValueAnimator.ofFloat(-1.0F, 0.0F);
        } else {
            animator = ValueAnimator.ofFloat(0.0F, -1.0F);
        }
        animator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float)animation.getAnimatedValue();
                getContentView().setTranslationY(progress * getContentView().getHeight());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the slide ends, in either direction, the root, content and top views are
                // given their view states.
                updateViewState(getDataBinding().getRoot().getRootView(), 0);
                updateViewState(getContentView(), 3);
                updateViewState(getTopView(), 4);
            }
        });
        return animator;
    }

    @Override
    public void recover() {
        EditorReport.getInstance().report("recover", "click", null, "pic_edit");
        controller.recover();
    }

    @Override
    public void withdraw() {
        EditorReport.getInstance().report("withdraw", "click", null, "pic_edit");
        controller.withdraw();
    }

    @Override
    public void complete() {
        EditorReport.getInstance().report("complete_click", "click", null, "pic_edit");
        // The usage report is sent before the base class completes the edit.
        PermissionManager.getInstance().reportUsage(159);
        super.complete();
    }

    @Override
    public void addPicture() {
        EditorReport.getInstance().report("add_picture", "click", null, "pic_edit");
        requestPermissionAndPick(2000);
    }

    /**
     * Asks for camera and read-storage permission in a single request; only onGranted is
     * overridden, so the picker opens only when permission is granted.
     */
    private void requestPermissionAndPick(int action) {
        PermissionRequest.Builder builder = new PermissionRequest.Builder();
        builder.setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        requestPermissions(builder.build(getActivity()), new PermissionCallback() {
            @Override
            public void onGranted() {
                // The grant can arrive after the fragment has been detached; without this check,
                // requireContext in launchPicker would throw.
                if (getContext() != null && PictureEditFragment.this.isAdded()) {
                    launchPicker(action);
                }
            }
        });
    }

    /**
     * Opens the Matisse picker limited to images, with camera capture and one selection at most.
     * The action becomes the request code, so handleActivityResult can tell an add from a replace.
     */
    private void launchPicker(int action) {
        Context context = requireContext();
        // Captured photos are shared through a FileProvider whose authority is the app's package
        // name plus ".fileProvider".
        String authority = context.getPackageName() + ".fileProvider";
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, authority))
                .maxSelectable(1)
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .restrictOrientation(1)
                .showSingleMediaType(true)
                .forResult(action);
    }

    /**
     * Copies the controller's undo-history availability into the bound flags.
     */
    private void syncState() {
        viewModel.recoverEnabled.set(controller.canRecover());
        viewModel.withdrawEnabled.set(controller.canWithdraw());
    }

    private void setOrientation(int screen) {
        FragmentActivity activity = requireActivity();
        activity.setRequestedOrientation(screen);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait is re-applied on every resume; onExit restores the reader's setting.
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
