/*
 * Hosts the reader's top toolbar for the route /pdf/shell/ToolBarFragment and connects it to a
 * ToolBarViewModel. onViewReady does all the setup, and only when a file path is open. It binds
 * the view model, builds the edit tool panel, attaches the ad banner and schedules a
 * ReadAdBannerHolder. It also watches the view model's toggle flags to refresh the reading-mode
 * icon and fade the save button. A back press first tries the view model's exit ad, then an exit
 * popup when the document has unsaved changes, and otherwise finishes the reader activity.
 */
package cn.norvavio.pdf.editor.shell.toolbar;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProviders;

import cn.norvavio.base.util.FileUtils;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.editor.binding.ToolbarBinding;
import cn.norvavio.pdf.editor.shell.toolbar.bottombar.EditToolConfig;
import cn.norvavio.pdf.editor.shell.toolbar.bottombar.ToolPanelBuilder;
import cn.norvavio.pdf.pay.view.editor.listener.DocumentNameListener;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.share.config.CloudConfig;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ViewFadeUtil;
import cn.norvavio.pdf.viewer.annotation.edit.AnnotationEditManager;
import cn.norvavio.pdf.viewer.annotation.edit.BaseAnnotationEdit;
import cn.norvavio.pdf.viewer.annotation.tool.AnnotationTool;
import cn.norvavio.pdf.viewer.base.BannerManager;
import cn.norvavio.pdf.viewer.base.BannerUtil;
import cn.norvavio.pdf.share.base.fragment.BaseBindingFragment;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.core.mode.ReadingModeManager;
import cn.norvavio.pdf.viewer.manager.ActivePage;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.manager.ThemeHelper;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;
import java.util.Objects;

@Route(path = "/pdf/shell/ToolBarFragment")
public class ToolBarFragment extends BaseBindingFragment<ToolbarBinding> {

    /**
     * Set by the generated ARouter injector and passed on to the view model and to the tool panel
     * builder.
     */
    @Autowired(name = "pdf_refer")
    public String refer;
    /**
     * Stays null when onViewReady returns early for lack of a file path, which is why
     * onBackPressed checks it.
     */
    private ToolBarViewModel viewModel;

    /**
     * Does nothing for an unmodified document. In the popup, save only reports the click and
     * finishes the reader activity. Close clears the annotation edit manager, commits any pending
     * edit on the active page, and marks the document unmodified before finishing. Dismiss leaves
     * the reader open.
     */
    private void showExitPopup(final PDFDocument pdfDocument) {
        boolean documentChanged = pdfDocument.isModified();
        if (!documentChanged) {
            return;
        }
        trackClick("close_popup", "show");
        EditorPrivilegeChecker.showIfNeeded(getActivity(), new DocumentNameListener() {

            @Override
            public void onSaveClick() {
                trackClick("save_click", "click");
                ReaderManager.getInstance().getReaderActivity().finish();
            }

            @Override
            public void onCloseClick() {
                trackClick("close_popup_close_btn", "click");
                AnnotationEditManager.getInstance().clear();
                commitAnnotationEdit();
                pdfDocument.setModified(false);
                ReaderManager.getInstance().getReaderActivity().finish();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    private void hideSoftKeyboard() {
        SoftKeyboardUtil.hide(getView());
    }

    /**
     * Every toolbar event is reported against the "preview_page" page with a null third argument.
     */
    private void trackClick(String action, String state) {
        EditorReport.getInstance().report(action, state, null,
                "preview_page");
    }


    /**
     * Follows active page, then annotation view, then edit, then edit tool, and stops at the first
     * null. The edit is committed only when the tool reports changes.
     */
    private void commitAnnotationEdit() {
        if (ReaderManager.getInstance().getActivePage() == null) {
            return;
        }

        ActivePage activePage =
                Objects.requireNonNull(ReaderManager.getInstance().getActivePage());
        PDFAnnotationView annotationView = activePage.getAnnotationView();
        if (annotationView != null) {
            BaseAnnotationEdit baseAnnotationEdit = annotationView.getBaseAnnotationEdit();
            if (baseAnnotationEdit == null) {
                return;
            }

            AnnotationTool editTool = baseAnnotationEdit.getEditTool();
            if (editTool == null) {
                return;
            }
            boolean hasChanges = editTool.hasChanges();
            if (hasChanges) {
                annotationView.getBaseAnnotationEdit().commit();
            }
        }
    }

    /**
     * Reading mode 2 gets the selected icon; any other mode value gets the normal one.
     */
    private void updateReadModeIcon() {
        if (ReadingModeManager.getInstance().getReadingMode() == 2) {
            getBinding().mButtonThree.setImageResource(R.drawable.pdf_reader_icon_read_mode_selected);
        } else {
            getBinding().mButtonThree.setImageResource(R.drawable.pdf_reader_icon_read_mode_normal_b);
        }
    }

    /**
     * Builds the panel only when the current file is valid and the document is editable; otherwise
     * the scroll view keeps whatever it already holds.
     */
    private void setupEditTools() {
        if (FileUtils.isFileValid(ViewerDocumentManager.getInstance().getCurrentFile())
                && ViewerDocumentManager.getInstance().isEditable()) {
            getBinding().scrollView.setViews(ToolPanelBuilder
                    .getInstance().buildPanel(getEditTools(), refer));
        }
    }

    private void setupAdBanner() {
        BannerManager.getInstance().attach(requireActivity());
    }

    /**
     * Uses the built-in defaults only when the cloud config's list is null. An empty list is
     * returned as it is.
     */
    public List<String> getEditTools() {
        EditToolConfig editToolConfig =
                CloudConfig.getInstance().getConfig(EditToolConfig.class);
        return editToolConfig.editTools() == null
                ? EditToolConfig.getDefaultEditTools()
                : editToolConfig.editTools();
    }

    /**
     * Always returns true, so the back event is consumed in every case. If the exit ad is shown,
     * nothing else happens, not even the manual_close report. Otherwise the popup is tried, and
     * the activity is finished only if no popup was needed.
     */
    @Override
    public boolean onBackPressed() {
        if (viewModel != null && viewModel.tryShowExitAd()) {
            return true;
        }

        trackClick("manual_close", "click");
        if (tryShowExitPopup()) {
            return true;
        }
        ReaderManager.getInstance().getReaderActivity().finish();
        return true;
    }

    /**
     * Returns false when no document is open or it is unmodified. Returns true only after a popup
     * has been requested for unsaved changes.
     */
    public boolean tryShowExitPopup() {
        PDFDocument pdfDocument = ViewerDocumentManager.getInstance().getDocument();
        if (pdfDocument == null) {
            return false;
        }
        if (pdfDocument.isModified()) {
            showExitPopup(pdfDocument);
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_toolbar_layout;
    }

    @Override
    protected View getScrollableView() {
        return getBinding().scrollView;
    }

    @Override
    protected View getRootView() {
        return getBinding().mRoot;
    }

    /**
     * Balances the reading-mode registration made in onViewReady.
     */
    @Override
    public void onViewReleased() {
        super.onViewReleased();
        ReadingModeManager.getInstance().unregister(this);
    }

    @Override
    public void onViewReady(View root) {
        super.onViewReady(root);
        // Without a file path, no view model is created or bound, and none of the following setup
        // runs.
        if (TextUtils.isEmpty(ViewerDocumentManager.getInstance().getFilePath())) {
            return;
        }
        viewModel = ViewModelProviders.of(this).get(ToolBarViewModel.class);
        viewModel.setRefer(refer);
        getBinding().setToolbarViewModel(viewModel);
        // The toolbar starts hidden, and auto-hide is turned off.
        setToolbarVisible(false);
        ReaderSettings.getInstance().setAutoHideToolbar(false);

        ReadingModeManager.getInstance().register(this);
        setupEditTools();

        // The banner manager is attached and the container is prepared before the holder is
        // scheduled; the holder itself appears 300 ms later.
        setupAdBanner();
        BannerUtil.prepare(getBinding().mLayoutThree);
        ReadAdBannerHolder.schedule(getBinding().mLayoutThree);
        updateReadModeIcon();
        // readingModeState is only a change signal. The icon is read back from ReadingModeManager,
        // not from the flag's value.
        viewModel.readingModeState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateReadModeIcon();
            }
        });
        // saveState flips on a save click and on document state changes. The save button fades in
        // over 500 ms while the document is modified and fades out otherwise.
        viewModel.saveState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                boolean changed = ViewerDocumentManager.getInstance().getDocument().isModified();
                if (changed) {
                    ViewFadeUtil.fadeIn(getBinding().mButtonSix, 500L);
                } else {
                    ViewFadeUtil.fadeOut(getBinding().mButtonSix, 500L);
                }
            }
        });
        // Hides the soft keyboard after a 500 ms delay instead of at once.
        MainHandler.getInstance().postDelayed(this::hideSoftKeyboard, 500L);
        // Touch editing is enabled unless the reader activity is read-only. The step is skipped
        // when there is no render logic.
        PDFRenderView_Logic logic = ReaderManager.getInstance().getRenderLogic();
        if (logic != null) {
            boolean isReadOnly = ReaderManager.getInstance().getReaderActivity().isReadOnly;
            logic.getGestureDispatch().getTouchController().setEditable(!isReadOnly);
        }
    }

    /**
     * Forwards the change to the bound view model, which dismisses any open share dialog. The null
     * checks cover a view that was never bound.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getBinding() != null && getBinding().getToolbarViewModel() != null) {
            getBinding().getToolbarViewModel().handleConfigurationChange(newConfig);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Applies the theme background to the root view and the theme text color to the two labels.
     */
    @Override
    public void applyTheme() {
        ThemeHelper.getThemeColor(R.styleable.reader_window_icon_color);
        getBinding().mRoot.setBackgroundColor(ThemeHelper.getThemeColor(R.styleable.reader_window_background_color));
        ThemeHelper.applyTextColors(Integer.MIN_VALUE,
                ThemeHelper.getThemeColor(R.styleable.reader_window_text_color),
                getBinding().mLabelTwo,
                getBinding().mLabelOne);
    }
}
