package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.editor.feature.fill.sign.FillSignManager;
import cn.norvavio.pdf.editor.picture.edit.PictureEditController;
import cn.norvavio.pdf.editor.picture.edit.PictureEditMode;
import cn.norvavio.pdf.editor.ui.edit.text.TextEditController;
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
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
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
        open(tool, false);
    }

    /** With picture, a blue 100 x 50 pt picture stands 92 pt below the page's top, 72 pt from its left. */
    private void open(int tool, boolean picture) throws Exception {
        file = folder.newFile("form.pdf");
        try (PDDocument d = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            d.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(d, page)) {
                if (picture) {
                    java.awt.image.BufferedImage blue = new java.awt.image.BufferedImage(100, 50, java.awt.image.BufferedImage.TYPE_INT_RGB);
                    java.awt.Graphics g = blue.getGraphics();
                    g.setColor(java.awt.Color.BLUE);
                    g.fillRect(0, 0, 100, 50);
                    cs.drawImage(LosslessFactory.createFromImage(d, blue), 72, 650, 100, 50);
                }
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
        int[] result = {-1};
        ActivityStackManager.getInstance().saveDocument((error, message) -> result[0] = error);
        for (int i = 0; i < 200 && result[0] < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(15);
        }
        assertEquals(0, result[0]);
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
        assertTrue(paywallStarted());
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
    public void pictureAddedInThePictureEditorIsTurnedAndWritten() throws Exception {
        open(1000, true);
        touch(120, 117, true);
        popup().findViewById(-960).performClick();
        settle();
        File red = folder.newFile("red.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(red)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.pic_add);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
        settle();
        popup().findViewById(-956).performClick();
        settle();
        // the turn is undone (recover) and done again (withdraw)
        click(R.id.pic_recover);
        assertTrue(PictureEditController.getInstance().canWithdraw());
        click(R.id.pic_withdraw);
        assertFalse(PictureEditController.getInstance().canWithdraw());
        // unpaid, Done opens the paywall and the editor stays
        click(R.id.pic_complete);
        assertTrue(paywallStarted());
        assertTrue(EventBus.getInstance().getCurrent() instanceof PictureEditMode);
        PaySteps.buyMembership(activity);
        click(R.id.pic_complete);
        savedAnnotations();
        try (PDDocument saved = Loader.loadPDF(new File(ViewerDocumentManager.getInstance().getFilePath()))) {
            java.awt.image.BufferedImage page = new PDFRenderer(saved).renderImage(0, 1f);
            // the 200 x 50 picture was put in the page's middle, then turned upright about its centre
            assertEquals(0xFFFF0000, page.getRGB(306, 310));
            assertEquals(0xFFFFFFFF, page.getRGB(395, 396));
            assertEquals(0xFF0000FF, page.getRGB(120, 117));
        }
    }

    @Test
    public void lineOfTextEditedForAMemberIsWrittenInItsNewSizeUpTo74() throws Exception {
        // the reader's Edit tool; unpaid, editing text opens the paywall
        open(1002);
        assertTrue(paywallStarted());
        assertFalse(TextEditController.getInstance().isEditing());
        PaySteps.buyMembership(activity);
        touch(90, 385, true);
        popup().findViewById(-950).performClick();
        settle();
        touch(100, 385, false);
        float size = TextEditController.getInstance().getTextEditor().getFontSize();
        popup().findViewById(-966).performClick();
        assertEquals(size + 2, TextEditController.getInstance().getTextEditor().getFontSize(), 0f);
        // the style panel's largest size, 74, is the top: a further step keeps it
        popup().findViewById(-962).performClick();
        settle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 33, 33);
        settle();
        touch(100, 385, false);
        popup().findViewById(-966).performClick();
        popup().findViewById(-961).performClick();
        settle();
        EditText input = edit(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("Hello world of editing", input.getText().toString());
        input.setText("Goodbye world");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        List<PDAnnotation> annotations = savedAnnotations();
        // the old line is covered and the new text written over it
        assertEquals(2, annotations.size());
        assertEquals("Square", annotations.get(0).getSubtype());
        assertEquals("Goodbye world", annotations.get(1).getContents());
        assertTrue(((PDAnnotationFreeText) annotations.get(1)).getDefaultAppearance().contains("74.0 Tf"));
    }

    @Test
    public void textBoxAddedOnABlankPlaceIsWrittenWithoutPaying() throws Exception {
        open(1000);
        touch(300, 600, true);
        popup().findViewById(-981).performClick();
        settle();
        touch(300, 600, false);
        edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("Hi there");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        List<PDAnnotation> annotations = savedAnnotations();
        assertEquals(1, annotations.size());
        assertEquals("FreeText", annotations.get(0).getSubtype());
        assertEquals("Hi there", annotations.get(0).getContents());
        assertTrue(annotations.get(0).getRectangle().contains(300, 792 - 600));
    }

    private static boolean paywallStarted() {
        Intent next;
        while ((next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && BillingSubscribeActivity.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static View popup() {
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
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
