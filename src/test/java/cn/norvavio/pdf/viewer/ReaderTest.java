package cn.norvavio.pdf.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.PDFEditorAct;
import cn.norvavio.pdf.editor.ReaderApp;
import cn.norvavio.pdf.editor.search.SearchViewModel;
import cn.norvavio.pdf.editor.thumbnail.ThumbnailGenerator;
import cn.norvavio.pdf.share.util.CachePathUtils;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.manager.stack.ActivityStackManager;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewManager;


import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The reader (PDFEditorAct) over the engine: opening (with a password), going to a page, search, saving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi", application = ReaderApp.class)
public class ReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File pdf(String name, String password, String... pageTexts) throws Exception {
        File file = folder.newFile(name);
        try (PDDocument document = new PDDocument()) {
            for (String text : pageTexts) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    content.newLineAtOffset(72, 700);
                    content.showText(text);
                    content.endText();
                }
            }
            if (password != null) {
                document.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            }
            document.save(file);
        }
        return file;
    }

    private PDFEditorAct open(File file) throws Exception {
        PDFEditorAct reader = Robolectric.buildActivity(PDFEditorAct.class, new Intent().putExtra("FILEPATH", file.getPath()))
                .setup().get();
        settle();
        return reader;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static int currentPage() {
        return ReaderManager.getInstance().getLogic().getReadMgr().getCurrentPage();
    }

    private static String indicator() {
        List<TextView> found = new ArrayList<>();
        collect(ReaderManager.getInstance().getHost().getContainer(), found);
        for (TextView view : found) {
            if (view instanceof Button && view.getText().toString().contains("/")) {
                return view.getText().toString();
            }
        }
        return null;
    }

    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void opensTheDocumentAndGoesToAPage() throws Exception {
        open(pdf("three.pdf", null, "first", "second", "third"));
        assertEquals(3, ViewerDocumentManager.getInstance().getPageCount());
        assertEquals(1, currentPage());
        assertEquals("1/3", indicator());

        AttachedViewManager.getInstance().getAttachedView().skipToPage(3);
        settle();
        assertEquals(3, currentPage());
        assertEquals("3/3", indicator());

        // Beyond the last page the view stays in the document.
        AttachedViewManager.getInstance().getAttachedView().skipToPage(9);
        assertEquals(3, currentPage());
    }

    @Test
    public void asksForThePasswordUntilItIsRight() throws Exception {
        open(pdf("locked.pdf", "secret", "hidden text"));
        assertTrue(ViewerDocumentManager.getInstance().getDocument().isPasswordRequired());
        assertEquals(0, ReaderManager.getInstance().getLogic().getDocumentPageCount());

        enterPassword("wrong");
        assertTrue(ViewerDocumentManager.getInstance().getDocument().isPasswordRequired());
        enterPassword("secret");
        assertFalse(ViewerDocumentManager.getInstance().getDocument().isPasswordRequired());
        assertEquals(1, ReaderManager.getInstance().getLogic().getDocumentPageCount());
    }

    private void enterPassword(String password) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        List<View> edits = new ArrayList<>();
        findEdits(dialog.getWindow().getDecorView(), edits);
        ((EditText) edits.get(0)).setText(password);
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        for (TextView view : texts) {
            if (view.getText().toString().equals(view.getContext().getString(android.R.string.ok))) {
                view.performClick();
            }
        }
        settle();
    }

    private static void findEdits(View view, List<View> out) {
        if (view instanceof EditText) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findEdits(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void searchGoesThroughTheMatchesAndWraps() throws Exception {
        PDFEditorAct reader = open(pdf("search.pdf", null, "apple one", "nothing", "apple two apple three"));
        SearchViewModel search = new SearchViewModel(reader.getApplication(), reader);
        search.keyword.set("APPLE");
        search.submitSearch();
        settle();
        // Three matches: page 1, then two on page 3; the first one is shown.
        assertEquals(1, currentPage());
        search.searchNext();
        assertEquals(3, currentPage());
        search.searchNext();
        search.searchNext();
        assertEquals(1, currentPage());
        search.searchPrevious();
        assertEquals(3, currentPage());
    }

    @Test
    public void savingWritesOnlyAModifiedDocument() throws Exception {
        File file = pdf("save.pdf", null, "one", "two", "three");
        open(file);
        long before = file.lastModified();
        int[] result = {-1};
        ActivityStackManager.getInstance().save((error, message) -> result[0] = error);
        ActivityStackManager.getInstance().dismissSave();
        settle();
        assertEquals(0, result[0]);
        assertEquals(before, file.lastModified());

        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        document.rotatePage(3, 90);
        document.deletePage(1);
        result[0] = -1;
        ActivityStackManager.getInstance().save((error, message) -> result[0] = error);
        ActivityStackManager.getInstance().dismissSave();
        settle();
        assertEquals(0, result[0]);
        assertFalse(document.isModified());
        try (PDDocument saved = Loader.loadPDF(file)) {
            assertEquals(2, saved.getNumberOfPages());
            assertEquals(90, saved.getPage(1).getRotation());
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setEndPage(1);
            assertEquals("two", stripper.getText(saved).trim());
        }
    }

    @Test
    public void thumbnailOfTheFirstPageIsWritten() throws Exception {
        File file = pdf("thumb.pdf", null, "cover");
        open(file);
        boolean[] done = {false};
        new ThumbnailGenerator().generate(success -> done[0] = success,
                ViewerDocumentManager.getInstance().getDocument(), file.getPath());
        for (int i = 0; i < 50 && !done[0]; i++) {
            Thread.sleep(50);
        }
        assertTrue(done[0]);
        assertTrue(new File(CachePathUtils.getThumbnailPath(file.getPath())).length() > 0);
    }
}
