package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.editor.feature.fill.sign.FillSignManager;
import cn.norvavio.pdf.editor.sign.login.SignPadView;
import cn.norvavio.pdf.pay.PaySteps;
import cn.norvavio.pdf.pay.view.editor.BillingSubscribeActivity;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.pageflow.PageFlowManager;
import cn.norvavio.pdf.viewer.manager.stack.ActivityStackManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The editing jobs from the editor activity, as a user reaches them; what they place is read back from the saved file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class EditJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File file;
    private PDFEditorAct activity;
    private ActivityController<PDFEditorAct> controller;

    @After
    public void tearDown() {
        EventBus.getInstance().setEditing(false);
        controller.pause().stop().destroy();
        // the viewer's singletons stay attached to the destroyed activity; the next reader of the run starts clean
        PageFlowManager.getInstance().release();
    }

    /** Opens a one-page PDF ("Hello world of editing" 400 pt above the foot) with the given tool. */
    private void open(int tool) throws Exception {
        file = folder.newFile("form.pdf");
        try (PDDocument d = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            d.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(d, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                cs.newLineAtOffset(72, 400);
                cs.showText("Hello world of editing");
                cs.endText();
            }
            d.save(file);
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PDFEditorAct.class)
                .putExtra("FILEPATH", file.getPath()).putExtra("tool_document", tool)
                .putExtra("editor_readonly", false);
        controller = Robolectric.buildActivity(PDFEditorAct.class, intent).setup();
        activity = controller.get();
        settle();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
        }
    }

    /** Touches the page view at a page point (points from the page's top left). */
    private static void touch(float px, float py, boolean longPress) throws InterruptedException {
        PDFRenderView view = ReaderManager.getInstance().getRenderView();
        RectF page = view.getPageViewRect(1, new RectF());
        float scale = page.width() / view.getDocumentPageWidth(1);
        float x = page.left + px * scale;
        float y = page.top + py * scale;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    private static EditText edit(View view) {
        return find(view, EditText.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<PDAnnotation> savedAnnotations() throws Exception {
        ActivityStackManager.getInstance().saveDocument((error, message) -> { });
        Thread.sleep(1500);
        settle();
        PDDocument saved = Loader.loadPDF(new File(ViewerDocumentManager.getInstance().getFilePath()));
        List<PDAnnotation> annotations = saved.getPage(0).getAnnotations();
        saved.close();
        return annotations;
    }

    @Test
    public void fillTextBoxSendsUnpaidToThePaywallAndWritesNothing() throws Exception {
        open(1007);
        click(R.id.tool_textbox);
        touch(150, 300, false);
        EditText input = edit(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertNotNull(input);
        input.setText("Jane Doe");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();

        click(R.id.complete_button);
        Intent paywall = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(BillingSubscribeActivity.class.getName(), paywall.getComponent().getClassName());
        assertFalse(ViewerDocumentManager.getInstance().getDocument().isModified());

        // the text box waits in the mode, not in the document
        assertEquals(1, FillSignManager.getInstance().getPendingQueue().getItems().size());
    }

    @Test
    public void drawnSignatureIsPlacedAndWrittenForAMember() throws Exception {
        open(1010);
        click(R.id.sign_create);
        SignPadView pad = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SignPadView.class);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 160, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300, 160, 0));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        click(R.id.sign_place);
        touch(200, 200, false);
        PaySteps.buyMembership(activity);
        click(R.id.complete_button);
        assertTrue(savedAnnotations().isEmpty());
        try (PDDocument saved = Loader.loadPDF(new File(ViewerDocumentManager.getInstance().getFilePath()))) {
            // the stroke is drawn into the page as a picture about the tap
            java.awt.image.BufferedImage page = new PDFRenderer(saved).renderImage(0, 1f);
            boolean inked = false;
            for (int x = 150; x < 250 && !inked; x++) {
                for (int y = 170; y < 230 && !inked; y++) {
                    inked = (page.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF;
                }
            }
            assertTrue(inked);
        }
    }

    @Test
    public void longPressOnAWordOffersHighlightWrittenOverTheWord() throws Exception {
        open(1000);
        // "Hello" starts 72 pt from the left, its line 392 pt from the top
        touch(90, 385, true);
        assertTrue(ReaderManager.getInstance().getRenderView().getMenuUtil().isShowing());
        View highlight = shadowOf((Application) ApplicationProvider.getApplicationContext())
                .getLatestPopupWindow().getContentView().findViewById(-997);
        highlight.performClick();
        settle();
        List<PDAnnotation> annotations = savedAnnotations();
        assertEquals(1, annotations.size());
        assertEquals("Highlight", annotations.get(0).getSubtype());
        PDRectangle box = annotations.get(0).getRectangle();
        assertTrue(box.getLowerLeftX() < 80 && box.getUpperRightX() < 150 && box.getUpperRightX() > 120);
    }
}
