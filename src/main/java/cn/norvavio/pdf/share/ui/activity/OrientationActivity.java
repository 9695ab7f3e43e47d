package cn.norvavio.pdf.share.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.manager.stack.ActivityStackManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the reader screens: the render view that shows the document, its ready state (touches
 * wait while a document opens), keeping the screen on as the screen setting says, orientation
 * changes, and saving the document.
 */
public abstract class OrientationActivity extends BaseFragmentActivity {
    private PDFRenderView_Logic renderView;
    private boolean documentReady;
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientation = getResources().getConfiguration().orientation;
        setupImmersionBar(ImmersionBar.with(this));
    }

    /** Styles the status bar; readers that keep the system bar override this. */
    protected void setupImmersionBar(ImmersionBar statusBar) {
        statusBar.statusBarDarkFont(true).init();
    }

    /** The view that shows the document. */
    protected void bindRenderView(PDFRenderView_Logic view) {
        renderView = view;
        if (view != null) {
            view.setKeepScreenOn(getWindow() != null
                    && (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        }
    }

    protected PDFRenderView_Logic getBoundRenderView() {
        return renderView;
    }

    /** The views are let go when the reader is disposed. */
    protected void unbindViews() {
        renderView = null;
    }

    /** Closes the open panel or editor and forgets the document's ready state before a reopen. */
    protected void resetReaderState() {
        EventBus.getInstance().setEditing(false);
        setDocumentReady(false);
    }

    /** Runs first when the reader's shared state is disposed: an open panel is closed. */
    protected void beforeDispose() {
        EventBus.getInstance().setEditing(false);
    }

    /** Lets go of the open document and of the reader's views; an open panel is closed first. */
    protected void releaseResources() {
        EventBus.getInstance().setEditing(false);
        ViewerDocumentManager.getInstance().setDocument(null);
        ReaderManager.getInstance().release(this);
    }

    /** While not ready, touches on the reader are dropped. */
    protected void setDocumentReady(boolean ready) {
        documentReady = ready;
        ViewerDocumentManager.getInstance().setReady(ready);
    }

    public boolean isDocumentReady() {
        return documentReady;
    }

    protected void onDocumentReady() {
        setDocumentReady(true);
    }

    /** True while the render view is busy (laying out, or moving under a gesture). */
    protected boolean isRenderBusy() {
        return false;
    }

    /** The screen setting asks to keep the screen on while reading. */
    protected void onScreenConfigEnabled() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (renderView != null) {
            renderView.setKeepScreenOn(true);
        }
    }

    protected void onScreenConfigDisabled() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (renderView != null) {
            renderView.setKeepScreenOn(false);
        }
    }

    /** The reader now shows the file at this path (e.g. after a save to another place). */
    public void onFilePathChanged(String path) {
        getIntent().putExtra("FILEPATH", path);
        ViewerDocumentManager.getInstance().setFilePath(path);
    }

    /**
     * Writes the document to its file when it is modified. With showToast the result is shown;
     * with finishAfter the screen closes after a successful save.
     */
    public void saveDocument(boolean showToast, boolean finishAfter) {
        ActivityStackManager.getInstance().saveDocument((errorCode, message) -> {
            if (showToast) {
                ToastUtils.show(this, errorCode == 0 ? R.string.pdf_save_as_ok : R.string.public_pdf_no_space_error);
            }
            if (finishAfter && errorCode == 0) {
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            // A render view in the middle of a gesture lays out again once the gesture is over.
            if (renderView != null && !isRenderBusy()) {
                renderView.requestLayout();
            } else if (renderView != null) {
                renderView.post(renderView::requestLayout);
            }
        }
    }

    protected View getContentRoot() {
        return findViewById(android.R.id.content);
    }
}
