package cn.norvavio.pdf.viewer.core;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.dialog.input.InputCallback;
import cn.norvavio.pdf.share.loading.ShareDialogBuilder;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.common.ui.bar.ViewerCommonManager;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.manager.ActivePage;
import cn.norvavio.pdf.viewer.manager.ReaderHost;
import cn.norvavio.pdf.viewer.pageflow.PageFlowManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layer.RenderLayerListener;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;
import cn.norvavio.pdf.viewer.view.ReaderView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The reader screen's views: the page view, the annotation layer, the container of the reading
 * mode's overlay, the toolbar and the panels (R.id.pdf_shell_content). Once the document's pages
 * are known it adds the toolbar; a document that needs a password asks for it.
 */
public class ReaderViewHolder extends ReaderView implements ReaderHost {
    private final BasePDFReader reader;
    private final Runnable pageFlowListener = this::onPageFlowUpdated;
    private PDFRenderView renderView;
    private PDFAnnotationView annotationView;
    private ViewGroup attachedContainer;
    private ActivePage activePage;
    private boolean toolbarAdded;
    private boolean askingPassword;

    public ReaderViewHolder(BasePDFReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void prepare() {
        if (renderView == null) {
            inflate(getContext(), R.layout.pdf_reader_layout, this);
            renderView = findViewById(R.id.pdf_render_view);
            annotationView = findViewById(R.id.pdf_annotation_view);
            attachedContainer = findViewById(R.id.pdf_attached_container);
            activePage = new ActivePage(renderView, annotationView);
        }
        if (getParent() == null) {
            reader.setContentView(this);
        }
        PageFlowManager.getInstance().addUpdateListener(pageFlowListener);
    }

    public void release() {
        PageFlowManager.getInstance().removeUpdateListener(pageFlowListener);
    }

    private void onPageFlowUpdated() {
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        if (reader.isFinishing()) {
            return;
        }
        if (document == null) {
            ToastUtils.show(reader, R.string.pdf_reader_open_failed);
            reader.finish();
            return;
        }
        if (document.isPasswordRequired()) {
            askPassword(document, false);
            return;
        }
        addToolbar();
    }

    private void addToolbar() {
        if (toolbarAdded || reader.isFinishing()) {
            return;
        }
        toolbarAdded = true;
        Postcard postcard = ARouter.getInstance().build("/pdf/shell/ToolBarFragment")
                .withString("pdf_refer", ViewerDocumentManager.getInstance().getSource());
        Object toolbar = postcard.navigation();
        if (toolbar instanceof Fragment) {
            // ARouter hands the extras only to support-library fragments.
            ((Fragment) toolbar).setArguments(postcard.getExtras());
            ((FragmentActivity) reader).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pdf_reader_toolbar, (Fragment) toolbar)
                    .commitAllowingStateLoss();
        }
        ViewerCommonManager.getInstance().addBar(findViewById(R.id.pdf_reader_toolbar));
    }

    /** Asks for the password until it is right; cancelling closes the reader. */
    private void askPassword(PDFDocument document, boolean retry) {
        if (askingPassword) {
            return;
        }
        askingPassword = true;
        new ShareDialogBuilder(reader)
                .setTitle(retry ? R.string.pdf_reader_password_wrong : R.string.pdf_reader_password_title)
                .setInput(null, reader.getString(R.string.pdf_reader_password_hint), false, true)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 6,
                        null)
                .setPositiveButton(reader.getString(android.R.string.ok), new InputCallback() {
                    @Override
                    public void onInput(DialogInterface dialog, int which, TextInputLayout inputLayout, CharSequence text) {
                        askingPassword = false;
                        String password = text == null ? "" : text.toString();
                        if (document.setPassword(password)) {
                            ShareConfig.getInstance().setDocumentPassword(password);
                            PageFlowManager.getInstance().update();
                        } else {
                            askPassword(document, true);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    askingPassword = false;
                    reader.finish();
                })
                .show();
    }

    public BasePDFReader getReader() {
        return reader;
    }

    public ActivePage getActivePage() {
        return activePage;
    }

    public PDFAnnotationView getAnnotationView() {
        return annotationView;
    }

    @Override
    public PDFRenderView_Logic getRenderLogic() {
        return renderView;
    }

    @Override
    public PDFRenderView getRenderView() {
        return renderView;
    }

    @Override
    public PDFRenderView getReaderView() {
        return renderView;
    }

    @Override
    public ViewGroup getContainer() {
        return attachedContainer;
    }

    @Override
    public PDFRenderView_Logic getLogic() {
        return renderView;
    }

    @Override
    public RenderLayerListener getLayerListener(cn.norvavio.pdf.viewer.reader.layer.LayerType type) {
        return renderView == null ? null : renderView.getRender().getLayerListener(type);
    }

    /** The views the panels are shown in. */
    public View getShellContent() {
        return findViewById(R.id.pdf_shell_content);
    }
}
