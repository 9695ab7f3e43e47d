/*
 * Base activity for the PDF reader. On create, it first disposes whatever a previous reader left
 * behind, if the instance tracker asks for that, then attaches a series of singleton managers to
 * this activity and binds the subclass's render view. Documents open asynchronously through
 * ViewerDocumentManager. A one-shot listener applies a stored password, refreshes the page flow
 * and calls the onDocumentOpened hook, and touches are dropped until the manager reports ready.
 * Stopping saves the reading position to the history store, while finish and reopen tear the
 * shared caches down through disposeInstances.
 */
package cn.norvavio.pdf.viewer;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.base.util.OptionalValue;
import cn.norvavio.moffice.pdf.core.cache.CoreCache;
import cn.norvavio.moffice.pdf.core.shared.data.SharedDataManager;
import cn.norvavio.pdf.share.ActivityHelper;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.database.config.ScreenConfig;
import cn.norvavio.pdf.share.ui.activity.OrientationActivity;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.common.ui.bar.ViewerCommonManager;
import cn.norvavio.pdf.viewer.core.ViewerStateManager;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.core.event.ViewerEventManager;
import cn.norvavio.pdf.viewer.core.history.ReadHistory;
import cn.norvavio.pdf.share.progress.ReadProgress;
import cn.norvavio.pdf.viewer.core.instance.InstanceTracker;
import cn.norvavio.pdf.viewer.core.mode.ReadingModeManager;
import cn.norvavio.pdf.viewer.pageflow.PageFlowManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.ViewRectHub;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowController;
import cn.norvavio.pdf.viewer.reader.layout.ReaderLayoutManager;
import cn.norvavio.pdf.viewer.reader.orientation.OrientationSettings;
import cn.norvavio.pdf.viewer.reader.render.cache.pool.ReaderCacheManager;
import cn.norvavio.pdf.viewer.reader.tools.gesture.handler.ReaderGestureManager;
import cn.norvavio.pdf.viewer.settings.ReaderPreferences;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.view.ReaderView;

import com.alibaba.android.arouter.facade.annotation.Autowired;

import java.io.File;

public abstract class BasePDFReader extends OrientationActivity {

    /**
     * These defaults stand whenever the launching intent lacks the matching extra, because the
     * injector overwrites a field only when its extra is present.
     */
    @Autowired(name = "editor_readonly")
    public boolean isReadOnly = true;

    @Autowired(name = "editor_jump_package_name")
    public String jumpToPackageName = "com.ixveno.pdf.editor";

    @Autowired(name = "jump_utm_source")
    public String jumpUtmSource = "pdfscanner";

    protected final String logTag = "DocumentActivity";

    // 是否由保存的状态重建
    private boolean restoredFromState;

    /**
     * Applies the stored orientation lock. Unlocked lets the system choose, a negative locked
     * value falls back to sensor portrait, and any other value is passed straight through as the
     * requested orientation. It then calls the enabled or disabled screen-config hook, depending
     * on ScreenConfig.
     */
    private void updateOrientation() {
        OrientationSettings orientationSettings = ReaderSettings.getInstance().getOrientationSettings();
        if (!orientationSettings.isOrientationLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(
                    orientationSettings.getLockedOrientation() < 0 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : orientationSettings.getLockedOrientation());
        }
        if (ScreenConfig.isEnabled(getApplicationContext())) {
            onScreenConfigEnabled();
        } else {
            onScreenConfigDisabled();
        }
    }

    @Override
    protected boolean isRenderBusy() {
        // A missing reader view or render logic counts as idle, so callers never wait on a view
        // that is not there.
        ReaderView reader = getReaderView();
        if (reader == null) {
            return false;
        }
        PDFRenderView_Logic render = reader.getRenderLogic();
        return render != null && render.isBusy();
    }

    /**
     * Empty hook for subclasses, run from the open listener after the password and page flow have
     * been handled.
     */
    protected void onDocumentOpened() {
    }

    public abstract ReaderView getReaderView();

    /** A transaction that replaces the container's fragment with {@code fragment}. */
    public FragmentStep beginFragment(int containerId, androidx.fragment.app.Fragment fragment) {
        // Tags the fragment with its class name, so a later lookup by that name finds it. Nothing
        // happens until commit is called on the returned step.
        return new FragmentStep(getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName()));
    }

    /**
     * Chains optional back-stack and animation settings onto a single transaction. Each setter
     * returns the same step, and commit ends the chain.
     */
    public static class FragmentStep {
        private final androidx.fragment.app.FragmentTransaction transaction;

        FragmentStep(androidx.fragment.app.FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public FragmentStep addToBackStack() {
            transaction.addToBackStack(null);
            return this;
        }

        public FragmentStep withAnimation() {
            // The four animations are given in enter, exit, pop-enter, pop-exit order.
            transaction.setCustomAnimations(cn.norvavio.pdf.editor.R.anim.push_right_in, cn.norvavio.pdf.editor.R.anim.push_left_out,
                    cn.norvavio.pdf.editor.R.anim.push_left_in, cn.norvavio.pdf.editor.R.anim.push_right_out);
            return this;
        }

        public void commit() {
            // Commits even after the activity has saved its state; such a commit can be lost if
            // the activity is later restored.
            transaction.commitAllowingStateLoss();
        }
    }

    protected void disposeInstances() {
        // beforeDispose runs even when the tracker reports the shared instances still in use and
        // the rest of the teardown is skipped.
        beforeDispose();
        if (InstanceTracker.getInstance().isInUse()) {
            return;
        }
        // The current document's cache entries are released before the pool is cleared and the
        // tracker reset. Shared data, pending main-thread callbacks and the core cache are cleared
        // after that.
        ReaderCacheManager.release(ViewerDocumentManager.getInstance().getDocument());
        ReaderCacheManager.clear();
        InstanceTracker.getInstance().reset();
        SharedDataManager.getInstance().clear();
        MainHandler.getInstance().removeAllCallbacks();
        CoreCache.clear();
        LogUtils.debug(logTag, "dispose all instance");
    }

    protected void disposeIfNeeded() {
        if (InstanceTracker.getInstance().shouldDispose()) {
            disposeInstances();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Until the document manager reports ready, every touch is dropped and reported as
        // unhandled, so no gesture reaches a half-loaded reader.
        if (!ViewerDocumentManager.getInstance().isReady()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the FILEPATH extra only when it names an existing, readable file. An empty, missing
     * or unreadable path gives null, which onResume and onStop treat as having no document.
     */
    protected String getFilePath() {
        final String filePath = getIntent().getStringExtra("FILEPATH");
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        final File file = new File(filePath);
        if (file.exists() && file.canRead()) {
            return filePath;
        }
        return null;
    }

    @Override
    public void finish() {
        // Marks the reader as exited when ShareConfig asks for it, then tears down shared
        // instances before the activity finishes.
        if(ShareConfig.getInstance().shouldMarkReaderExit(AppContext.getContext())){
            ShareConfig.getInstance().setReaderExited(true);
        }
        disposeIfNeeded();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system recreated this activity; subclasses read this through
        // isRestoredFromState.
        restoredFromState = savedInstanceState != null;
        ActivityHelper.applyConfiguration(this);
        // Managers are attached before the render view is bound. refreshReaderView dereferences
        // getReaderView, so a subclass must return a view by this point.
        registerListeners();
        refreshReaderView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getFilePath() == null) {
            return;
        }
        updateOrientation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getFilePath() == null) {
            return;
        }
        // Records the stop in the orientation settings, then saves where reading stopped.
        ReaderSettings.getInstance().getOrientationSettings().setStopped(true);
        saveReadProgress();
    }

    protected void registerListeners() {
        // Clears instances left by an earlier reader before each manager is re-attached to this
        // activity.
        if (InstanceTracker.getInstance().shouldDispose()) {
            disposeInstances();
        }
        ReaderManager.getInstance().attach(this);
        // prepare runs only when the subclass already has a reader view.
        OptionalValue.ofNullable(getReaderView()).ifPresent(ReaderView::prepare);
        ReadingModeManager.getInstance().attach(this);
        ReaderSettings.getInstance().attach(this);
        ViewerCommonManager.getInstance().attach(this);
        ViewerDocumentManager.getInstance().attach(this);
        ViewRectHub.getInstance().attach(this);
        PageFlowManager.getInstance().attach(this);
        DrawWindowController.getInstance().attach(this);
        ReaderLayoutManager.getInstance().attach(this);
        ViewerStateManager.getInstance().attach(this);
        ReaderGestureManager.getInstance().attach(this);
        ReaderPreferences.getInstance().attach(this);
        ViewerEventManager.getInstance().attach(this);
        AnnotationManager.getInstance().attach(this);
    }

    protected void refreshReaderView() {
        bindRenderView(getReaderView().getRenderLogic());
    }

    public boolean isRestoredFromState() {
        return restoredFromState;
    }

    public void openDocument(String filePath) {
        // A null, missing or unreadable path returns without registering a listener, so
        // onDocumentOpened does not run for it.
        if (filePath == null) {
            return;
        }
        final File file = new File(filePath);
        if (!file.exists() || !file.canRead()) {
            return;
        }
        ViewerDocumentManager.getInstance().addOpenListener(new Runnable() {
            @Override
            public void run() {
                // The listener removes itself first, so it fires once per openDocument call.
                ViewerDocumentManager.getInstance().removeOpenListener(this);
                if (ViewerDocumentManager.getInstance().getDocument() != null) {
                    // A document that needs a password gets the one stored in ShareConfig. Whether
                    // that password is correct is not checked here.
                    if (ViewerDocumentManager.getInstance().getDocument().isPasswordRequired()) {
                        String newPassword = ShareConfig.getInstance().getDocumentPassword();
                        ViewerDocumentManager.getInstance().getDocument().setPassword(newPassword);
                    }
                }

                if (PageFlowManager.getInstance().getPageFlow() != null) {
                    PageFlowManager.getInstance().update();
                }

                onDocumentOpened();
            }
        });
        // The document is marked not ready before the open is queued; the open itself is posted 50
        // ms later on the main handler.
        setDocumentReady(false);

        MainHandler.getInstance().postDelayed(() -> {
            ViewerDocumentManager.getInstance().open(filePath, null);
        }, 50);
    }


    public void reopenDocument(String path) {
        // Progress is saved first, while the document manager still holds the old file. The
        // remaining steps repeat a fresh create before opening the new path, though
        // disposeInstances skips its teardown if the tracker reports the instances still in use.
        saveReadProgress();
        resetReaderState();
        disposeInstances();
        registerListeners();
        refreshReaderView();
        openDocument(path);
    }

    // 阅读记录
    public void saveReadProgress() {
        // A missing file, reader view, render logic or read manager each end the save without
        // writing anything.
        File doc = ViewerDocumentManager.getInstance().getFile();
        if(doc == null || !doc.exists()){
            return;
        }

        ReaderView reader = getReaderView();
        if(reader == null){
            return;
        }

        PDFRenderView_Logic render = reader.getRenderLogic();
        if(render == null || render.getReadMgr() == null){
            return;
        }

        ReadProgress progress = render.getReadMgr().getReadProgress();
        if (progress != null) {
            // The time is stored in whole seconds; for example, 12,345 ms becomes 12.
            progress.lastReadTime = System.currentTimeMillis() / 1000;
            ReadHistory.save(doc.getAbsolutePath(), progress);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the activity configuration, then lays the reader out again for the new size or
        // orientation when a view exists.
        ActivityHelper.applyConfiguration(this);
        if (getReaderView() != null) {
            getReaderView().refreshLayout();
        }
    }
}
