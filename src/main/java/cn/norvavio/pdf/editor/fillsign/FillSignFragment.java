/*
 * Hosts the fill-and-sign toolbar over the editor. It binds the tool view model and a login view
 * model into the layout, and shows either the sign toolbar or the fill toolbar depending on
 * signMode. It keeps a clip rectangle over that toolbar, pulling its top above the soft keyboard
 * whenever the keyboard or the layout changes. It clears the reader's orientation lock when the
 * view is created, requests portrait on every resume, and on editor exit restores the stored
 * orientation and releases the keyboard helper. Completing submits whatever editor lifecycle the
 * EventBus currently holds and finishes it only if that submit succeeds.
 */
package cn.norvavio.pdf.editor.fillsign;

import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.binding.PdfFillSignFragmentBinding;
import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.editor.module.base.BaseEditorFragment;
import cn.norvavio.pdf.editor.sign.login.SignLoginViewModel;
import cn.norvavio.pdf.editor.util.EditorHelper;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.share.database.report.TempSettings;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.common.editor.EditStateManager;
import cn.norvavio.pdf.viewer.common.editor.EditorLifecycle;
import cn.norvavio.pdf.viewer.common.editor.EditorModeController;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.viewer.manager.ThemeHelper;
import cn.norvavio.pdf.viewer.reader.orientation.OrientationSettings;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;

public class FillSignFragment extends BaseEditorFragment<PdfFillSignFragmentBinding> implements SoftKeyboardUtil.KeyboardHelper.KeyboardListener {
    private SoftKeyboardUtil.KeyboardHelper keyboardHelper;
    /**
     * Must be set through setSignMode before onViewCreated: initViewModel copies it into the view
     * model once, and getContentView uses it to choose which toolbar to show and clip.
     */
    private boolean signMode = false;

    /**
     * Top is the higher of the toolbar's own top and its bottom minus the keyboard height. For
     * example, with top 1500, bottom 1800 and keyboard 800, the clip spans 1000 to 1800. With the
     * keyboard hidden (height 0), bottom minus 0 is 1800, so the top stays at 1500.
     */
    private void updateScrollRect(View menuView) {
        // Keep the clip area above the soft keyboard
        final float top = Math.min(menuView.getTop(), menuView.getBottom() - keyboardHeight);
        clipRect.set(menuView.getLeft(), top, menuView.getRight(), menuView.getBottom());
        applyClipRect(clipRect, 4);
    }

    private void initViewModel() {
        FillSignViewModel fillSignViewModel = ViewModelProviders.of(FillSignFragment.this)
                .get(FillSignViewModel.class);
        // Overrides the view model's default of true with whether the "fill" feature is enabled in
        // the subscription config.
        fillSignViewModel.moveMode.set(
                EditorFeatureConfig.getInstance().isFeatureEnabled("fill"));

        getBinding().setViewModel(fillSignViewModel);

        SignLoginViewModel signLoginViewModel = ViewModelProviders.of(FillSignFragment.this)
                .get(SignLoginViewModel.class);
        getBinding().setLoginViewModel(signLoginViewModel);

        // Reveals only the toolbar chosen by signMode, so signMode has to be final by this point.
        getContentView().setVisibility(View.VISIBLE);

        getBinding().completeButton.setOnClickListener(this::onCompleteButtonClick);

        // This is the only place the view model learns the mode, so calling setSignMode on the
        // fragment later does not reach it.
        fillSignViewModel.setSignMode(signMode);
    }

    private void onCompleteButtonClick(View view) {
        onComplete();
    }

    private void setOrientation(int orientationMode) {
        requireActivity().setRequestedOrientation(orientationMode);
    }

    @Override
    protected EditorLifecycle createEditorLifecycle(Bundle savedInstanceState) {
        // The fill-sign presenter is the one the EventBus runs (it made this fragment); a second
        // one here would take the mode down when the view is ready (its onEnter).
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press by returning true, and leaves the editing flag set
        // instead of leaving the editor. When the open time has expired, it also stores a
        // "file_notsave" feedback marker.
        EditStateManager.getInstance().setEditing(true);
        if (TempSettings.isOpenTimeExpired(getContext())) {
            TempSettings.setMainFeedbackShow(getContext(), "file_notsave");
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fill_sign_fragment;
    }

    protected void onComplete() {
        // Submits the mode the EventBus runs: its checks write the items or open the paywall.
        EditorLifecycle current = EventBus.getInstance().getCurrent();
        // A null current lifecycle or a false submit skips finish, so the mode stays active. The
        // editing flag is still cleared and the open time is still reset below.
        if (current != null && current.onSubmit(false)) {
            EditorModeController.getInstance().finish(current);
        }
        EditStateManager.getInstance().setEditing(false);
        TempSettings.setDocumentOpenTime(getContext());
        // The same completion event is tagged "sign" or "fill" from the fragment's own signMode.
        if (signMode) {
            EditorReport.getInstance().report("complete_click",
                    "click", null, "sign");
        } else {
            EditorReport.getInstance().report("complete_click",
                    "click", null, "fill");
        }
    }

    public void setSignMode(boolean signMode) {
        this.signMode = signMode;
    }

    @Override
    protected View getContentView() {
        // Used by initViewModel to reveal the toolbar and by every clip update to measure it.
        return (signMode ?
                getBinding().signToolbar.toolbarLayout :
                getBinding().fillToolbar.toolbarLayout);
    }

    @Override
    protected View getBackgroundView() {
        return getBinding().backgroundLayout;
    }

    @Override
    public void onEditorExit() {
        super.onEditorExit();
        // The lock flag is set back to true before the stored orientation settings are read. A
        // locked orientation is re-requested as stored; otherwise the activity returns to an
        // unspecified orientation.
        ReaderSettings.getInstance().setOrientationLock(true);
        OrientationSettings screenOrientation = ReaderSettings.getInstance().getOrientationSettings();
        // 恢复锁定的方向
        if (screenOrientation.isOrientationLocked()) {
            setOrientation(screenOrientation.getLockedOrientation());
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // keyboardHelper is assigned only in onViewCreated, so an exit before that point finds it
        // null.
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
    }

    @Override
    public void onViewCreated(View view) {
        initViewModel();

        ReaderSettings.getInstance().setOrientationLock(false);

        // Listens on the editor activity for keyboard show and hide, then hides any keyboard that
        // is already open for the focused view.
        keyboardHelper = SoftKeyboardUtil.KeyboardHelper.attach(EditorHelper.getEditorAct(), this);
        SoftKeyboardUtil.hideSoftKeyboard(requireActivity().getCurrentFocus());
    }

    /**
     * Last reported keyboard height, reset to 0 on hide. updateScrollRect subtracts it from the
     * toolbar's bottom.
     */
    private int keyboardHeight;

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        updateScrollRect(getContentView());
    }

    /**
     * A single RectF is reused and overwritten on every keyboard or layout change rather than
     * allocated each time.
     */
    private final RectF clipRect = new RectF();

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The base handling runs first, then the clip is recomputed against the toolbar's new
        // bounds.
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        updateScrollRect(getContentView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait is requested on every resume, not just once; onEditorExit is where the
        // orientation is released.
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PermissionManager.getInstance().requestPermission(getActivity(),
                22356);
    }

    @Override
    public void onKeyboardHide() {
        this.keyboardHeight = 0;
        updateScrollRect(getContentView());
    }

    @Override
    public void onThemeChanged() {
        getBinding().backgroundLayout.setBackgroundColor(
                ThemeHelper.getThemeColor(R.styleable.reader_window_background_color));
    }
}
