package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.business.AdManager;
import cn.norvavio.pdf.editor.shell.more.EditMoreActivity;
import cn.norvavio.pdf.editor.shell.newpage.SavePathChooseActivity;
import cn.norvavio.pdf.editor.shell.toolbar.bottombar.EditTypeActivity;
import cn.norvavio.pdf.pay.PaySteps;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.path.PathConstants;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.core.mode.ReadingModeManager;
import cn.norvavio.pdf.viewer.saveas.SaveAsFragment;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.text.PDFTextStripper;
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

/** The reader screen as the app starts it: route /reader/PDFReader with the file's path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi", application = ReaderApp.class)
public class PDFEditorActTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File pdf(int pages) throws Exception {
        File file = folder.newFile("five.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    content.newLineAtOffset(72, 700);
                    content.showText("page " + i);
                    content.endText();
                }
            }
            document.save(file);
        }
        return file;
    }

    private ActivityController<PDFEditorAct> controller;

    private PDFEditorAct open(File file) throws Exception {
        return open(new Intent().putExtra("FILEPATH", file.getPath()));
    }

    private PDFEditorAct open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(PDFEditorAct.class, intent).setup();
        settle();
        return controller.get();
    }

    /** The reader is closed as a user leaves it, so the next test opens a new one. */
    @After
    public void close() throws Exception {
        if (controller == null) {
            return;
        }
        controller.get().finish();
        settle();
        PaySteps.settle();
        controller.pause().stop().destroy();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(Activity activity, String text) throws Exception {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        settle();
    }

    private static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    private static Class<?> nextStarted(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void showsTheDocumentWithItsToolbarAndGoesToAPage() throws Exception {
        PDFEditorAct reader = open(pdf(5));
        assertEquals(5, ViewerDocumentManager.getInstance().getPageCount());
        assertEquals("five", ((TextView) reader.findViewById(R.id.m_label_one)).getText().toString());
        tap(reader, "1/5");
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Go to page"));
    }

    @Test
    public void leavingSavesTheChangedDocument() throws Exception {
        File file = pdf(3);
        PDFEditorAct reader = open(file);
        ViewerDocumentManager.getInstance().getDocument().rotatePage(2, 90);
        reader.finish();
        settle();
        assertTrue(reader.isFinishing());
        try (PDDocument saved = Loader.loadPDF(file)) {
            assertEquals(90, saved.getPage(1).getRotation());
        }
    }

    @Test
    public void aSaveThatFailsOnLeavingKeepsTheReaderOpenWithTheChange() throws Exception {
        File file = pdf(3);
        PDFEditorAct reader = open(file);
        ViewerDocumentManager.getInstance().getDocument().rotatePage(2, 90);
        // the storage refuses the write: a folder now stands where the file was
        assertTrue(file.delete() && file.mkdir());
        reader.finish();
        settle();
        assertFalse(reader.isFinishing());
        assertTrue(ViewerDocumentManager.getInstance().getDocument().isModified());
        assertEquals("The file could not be saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(file.delete());
    }

    @Test
    public void toolbarOpensSearchMoreAndTheEditSheet() throws Exception {
        PDFEditorAct reader = open(new Intent().putExtra("FILEPATH", pdf(2).getPath())
                .putExtra("editor_readonly", false));
        tap(reader, R.id.m_button_five);
        assertEquals(EditMoreActivity.class, nextStarted(reader));
        tap(reader, R.id.m_button_two);
        assertTrue(reader.findViewById(R.id.pdf_title_bar).isShown());
        reader.onBackPressed();
        settle();
        View edit = reader.findViewById(R.id.pdf_attached_container);
        find(edit, com.google.android.material.floatingactionbutton.FloatingActionButton.class).performClick();
        settle();
        assertEquals(EditTypeActivity.class, nextStarted(reader));
    }

    @Test
    public void theEditSheetsSignRowOpensSigning() throws Exception {
        PDFEditorAct reader = open(new Intent().putExtra("FILEPATH", pdf(2).getPath())
                .putExtra("editor_readonly", false));
        View edit = reader.findViewById(R.id.pdf_attached_container);
        find(edit, com.google.android.material.floatingactionbutton.FloatingActionButton.class).performClick();
        settle();
        Activity sheet = Robolectric.buildActivity(EditTypeActivity.class,
                shadowOf(reader).getNextStartedActivity()).setup().get();
        settle();
        tap(sheet, R.id.edit_type_sign);
        assertNotNull(reader.findFragment(cn.norvavio.pdf.editor.fillsign.FillSignFragment.class));
    }

    @Test
    public void theContentsOfADocumentWithoutOutlineShowTheEmptyRowAndItsTapIsHarmless() throws Exception {
        PDFEditorAct reader = open(pdf(2));
        tap(reader, R.id.m_button_five);
        Activity more = Robolectric.buildActivity(EditMoreActivity.class,
                shadowOf(reader).getNextStartedActivity()).setup().get();
        settle();
        java.util.ArrayList<View> contents = new java.util.ArrayList<>();
        more.getWindow().getDecorView().findViewsWithText(contents, "Contents", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        contents.get(0).performClick();
        settle();
        android.widget.ListView list = (android.widget.ListView) reader.findFragment(
                cn.norvavio.pdf.viewer.shell.outline.OutlineFragment.class).getView();
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        settle();
        assertTrue(list.isShown());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void toolStripShowsEveryToolWithItsIconAndLabel() throws Exception {
        PDFEditorAct reader = open(pdf(1));
        ViewGroup strip = reader.findViewById(R.id.scroll_view);
        ViewGroup items = (ViewGroup) strip.getChildAt(0);
        assertEquals(7, items.getChildCount());
        int[] stripAt = new int[2];
        int[] labelAt = new int[2];
        strip.getLocationInWindow(stripAt);
        for (int i = 0; i < items.getChildCount(); i++) {
            assertNotNull(((ImageView) items.getChildAt(i).findViewById(R.id.image)).getDrawable());
            View label = items.getChildAt(i).findViewById(R.id.text);
            label.getLocationInWindow(labelAt);
            assertTrue("the label is inside the strip", label.getHeight() > 0
                    && labelAt[1] + label.getHeight() <= stripAt[1] + strip.getHeight());
        }
    }

    @Test
    public void readingModeShowsEachPagesTextBelowTheToolbarUntilItIsLeft() throws Exception {
        PDFEditorAct reader = open(pdf(3));
        tap(reader, "Reading mode");
        assertEquals(ReadingModeManager.MODE_REFLOW, ReadingModeManager.getInstance().getMode());
        // the toolbar's own handler ran: its reading mode button shows the mode is on
        assertEquals(R.drawable.pdf_reader_icon_read_mode_selected, shadowOf(
                ((ImageView) reader.findViewById(R.id.m_button_three)).getDrawable()).getCreatedFromResId());
        View page = reader.findViewById(R.id.pdf_render_view);
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        int top = reader.findViewById(R.id.pdf_reader_toolbar).getBottom();
        boolean text = false;
        for (int y = top; y < top + 300 && !text; y++) {
            for (int x = 0; x < shot.getWidth() && !text; x++) {
                text = (shot.getPixel(x, y) & 0xFF) < 0x80;
            }
        }
        assertTrue("the page's text shows below the toolbar", text);
        tap(reader, "1/3");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, EditText.class).setText("3");
        withText(dialog, "OK").performClick();
        settle();
        assertNotNull(withText(reader.getWindow().getDecorView(), "3/3"));
        tap(reader, "Reading mode");
        assertEquals(ReadingModeManager.MODE_SCROLL, ReadingModeManager.getInstance().getMode());
        assertNotNull(withText(reader.getWindow().getDecorView(), "3/3"));
    }

    @Test
    public void annotateFromTheStripAddsANoteWhereThePageIsTapped() throws Exception {
        File file = pdf(1);
        PDFEditorAct reader = open(file);
        tap(reader, "Annotate");
        assertNotNull(withText(reader.getWindow().getDecorView(), "Tap the page where the annotation goes"));
        View page = reader.findViewById(R.id.pdf_render_view);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 1400, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 600, 1400, 0));
        settle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("Check this");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        reader.finish();
        settle();
        try (PDDocument saved = Loader.loadPDF(file)) {
            assertEquals("Text", saved.getPage(0).getAnnotations().get(0).getSubtype());
            assertEquals("Check this", saved.getPage(0).getAnnotations().get(0).getContents());
        }
    }

    /** The reader opens read-only, as the app opens it: a tap on the page still hides its bars, and the next shows them. */
    @Test
    public void aTapOnThePageHidesAndShowsTheBars() throws Exception {
        PDFEditorAct reader = open(pdf(1));
        View page = reader.findViewById(R.id.pdf_render_view);
        for (boolean shown : new boolean[]{false, true}) {
            long t = SystemClock.uptimeMillis();
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 1400, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 600, 1400, 0));
            settle();
            assertEquals(shown, reader.findViewById(R.id.pdf_reader_toolbar).isShown());
        }
    }

    @Test
    public void theAdBandShowsOnlyWithAdsSwitchedOn() throws Exception {
        File file = pdf(1);
        assertFalse(open(file).findViewById(R.id.m_layout_three).isShown());
        close();
        AdManager.config.setEnabled(true);
        assertTrue(open(file).findViewById(R.id.m_layout_three).isShown());
    }

    @Test
    public void organisedPagesAreSavedForAMemberOnly() throws Exception {
        File file = pdf(3);
        PDFEditorAct reader = open(file);
        tap(reader, "Pages");
        tap(reader, "1");
        tap(reader, R.id.delete_page_icon);
        // the pages left are numbered 1 and 2
        assertNull(withText(reader.getWindow().getDecorView(), "3"));
        tap(reader, R.id.save_text);
        // Unpaid, the organised pages are not applied.
        assertEquals(3, ViewerDocumentManager.getInstance().getPageCount());
        PaySteps.buyMembership(reader);
        tap(reader, R.id.save_text);
        assertEquals(2, ViewerDocumentManager.getInstance().getPageCount());
        reader.finish();
        settle();
        try (PDDocument saved = Loader.loadPDF(file)) {
            assertEquals(2, saved.getNumberOfPages());
            assertTrue(new PDFTextStripper().getText(saved).trim().startsWith("page 2"));
        }
    }

    @Test
    public void saveAsWritesACopyOnTheDevice() throws Exception {
        new File(PathConstants.DEFAULT_SAVE_DIR).mkdirs();
        PDFEditorAct reader = open(pdf(3));
        ViewerDocumentManager.getInstance().getDocument().deletePage(1);
        reader.addFragment(R.id.pdf_shell_content, SaveAsFragment.newInstance("PDFEditorAct", true, true));
        settle();
        tap(reader, R.id.save_as_device);
        tap(reader, R.id.save_as_ok);
        // The device folder is fixed for the process (the first test's storage), as in the app.
        File copy = new File(PathConstants.DEFAULT_SAVE_DIR, "five_copy.pdf");
        for (int i = 0; i < 50 && !copy.exists(); i++) {
            settle();
        }
        try (PDDocument saved = Loader.loadPDF(copy)) {
            assertEquals(2, saved.getNumberOfPages());
        }
        settle();
        // closed with the back-stack entry that opened it, so one back leaves the reader
        assertEquals(0, reader.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aToolFromTheHomeOpensAndLeavingClosesIt() throws Exception {
        PDFEditorAct reader = open(new Intent().putExtra("FILEPATH", pdf(2).getPath()).putExtra("tool_document", 1007));
        assertNotNull(reader.findFragment(cn.norvavio.pdf.editor.fillsign.FillSignFragment.class));
        // the tool stays: its share entry is only told of (a tip), not started
        for (Intent next; (next = shadowOf(reader).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
        reader.finish();
        settle();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void saveAsWritesACopyWhereTheUserPicksInTheSystemPicker() throws Exception {
        File file = pdf(3);
        PDFEditorAct reader = open(file);
        reader.addFragment(R.id.pdf_shell_content, SaveAsFragment.newInstance("PDFEditorAct", true, true));
        settle();
        tap(reader, R.id.save_as_share);
        tap(reader, R.id.save_as_ok);
        Intent picker = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        File picked = new File(folder.getRoot(), "picked.pdf");
        shadowOf(reader).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        for (int i = 0; i < 50 && picked.length() < file.length(); i++) {
            settle();
        }
        try (PDDocument saved = Loader.loadPDF(picked)) {
            assertEquals(3, saved.getNumberOfPages());
        }
    }

    @Test
    public void saveAsToGoogleDriveUploadsTheCopyForASignedInUser() throws Exception {
        System.setProperty(localserver.CloudStandinStore.DIR_SETTING, folder.newFolder("standin").getPath());
        System.setProperty("google.accounts", "gina@example.com");
        cn.norvavio.pdf.cloud.GoogleDriveTest.signInToDrive("gina@example.com");
        // as the sign-in page records it (LoginViewModel)
        cn.norvavio.pdf.share.ShareConfig.getInstance().setGoogleDriveLoggedIn(true);
        PDFEditorAct reader = open(pdf(3));
        reader.addFragment(R.id.pdf_shell_content, SaveAsFragment.newInstance("PDFEditorAct", true, true));
        settle();
        tap(reader, R.id.save_as_cloud);
        tap(reader, R.id.save_as_ok);
        Intent upload = null;
        for (int i = 0; i < 50 && (upload = shadowOf(reader.getApplication()).getNextStartedService()) == null; i++) {
            settle();
        }
        Robolectric.buildService(cn.norvavio.pdf.cloud.upload.UploadFileService.class, upload).create().startCommand(0, 1);
        File drive = localserver.CloudStandinStore.folder("gdrive", "gina@example.com");
        for (int i = 0; i < 50 && drive.listFiles((d, n) -> n.endsWith(".bin")).length == 0; i++) {
            settle();
        }
        File[] stored = drive.listFiles((d, n) -> n.endsWith(".bin"));
        assertEquals(1, stored.length);
        try (PDDocument saved = Loader.loadPDF(stored[0])) {
            assertEquals(3, saved.getNumberOfPages());
        }
    }

    @Test
    public void closingAChangedDriveFileWithSaveUpdatesTheDrivesFile() throws Exception {
        System.setProperty(localserver.CloudStandinStore.DIR_SETTING, folder.newFolder("standin").getPath());
        System.setProperty("google.accounts", "gina@example.com");
        cn.norvavio.pdf.cloud.GoogleDriveTest.signInToDrive("gina@example.com");
        File file = pdf(3);
        String id = cn.norvavio.pdf.share.cloud.auth.GoogleDriveClientHolder.getInstance().getDrive().files()
                .create(new com.google.api.services.drive.model.File().setName("five.pdf"),
                        new com.google.api.client.http.FileContent("application/pdf", file)).execute().getId();
        // the label the Drive tab records for its downloaded copy
        LabelFileItem label = new LabelFileItem();
        label.setFullPath(file.getPath());
        label.setCloudFileId(id);
        PropertyStore.getInstance().getLabelFileItemDao().insert(label);
        PDFEditorAct reader = open(file);
        ViewerDocumentManager.getInstance().getDocument().deletePage(1);
        reader.finish();
        settle();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save").performClick();
        File stored = new File(localserver.CloudStandinStore.folder("gdrive", "gina@example.com"), id + ".bin");
        for (int i = 0; i < 50 && !reader.isFinishing(); i++) {
            settle();
        }
        try (PDDocument saved = Loader.loadPDF(stored)) {
            assertEquals(2, saved.getNumberOfPages());
        }
    }

    @Test
    public void aNewPdfIsSavedWhereTheUserChoseAndOpened() throws Exception {
        File blank = pdf(1);
        SavePathChooseActivity screen = Robolectric.buildActivity(SavePathChooseActivity.class, new Intent()
                .putExtra("save_new_page_path", blank.getPath()).putExtra("pdf_refer", "main_add")).setup().get();
        settle();
        File chosen = folder.newFolder("chosen");
        ((TextView) screen.findViewById(cn.norvavio.pdf.viewer.R.id.save_path_folder)).setText(chosen.getPath());
        ((TextView) screen.findViewById(cn.norvavio.pdf.viewer.R.id.save_path_name)).setText("Report");
        tap(screen, cn.norvavio.pdf.viewer.R.id.save_path_ok);
        assertTrue(new File(chosen, "Report.pdf").length() > 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(new File(chosen, "Report.pdf").getPath(), next.getStringExtra("FILEPATH"));
        assertTrue(screen.isFinishing());
    }
}
