package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.io.PDFDocumentSaver;
import cn.norvavio.moffice.pdf.core.io.SaveOptions;
import cn.norvavio.moffice.pdf.core.select.PageText;
import cn.norvavio.moffice.pdf.core.select.SelectionAnchor;
import cn.norvavio.moffice.pdf.core.shared.page.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFImage;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.edit.module.picture.operation.RotateOperation;
import cn.norvavio.pdf.editor.module.fillsign.base.Command;
import cn.norvavio.pdf.editor.module.fillsign.core.FillItem;
import cn.norvavio.pdf.editor.module.fillsign.pending.PendingQueue;
import cn.norvavio.pdf.viewer.annotation.edit.history.UndoStack;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** What the editing parts write into the PDF, read back from the saved file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class EditEngineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PDFDocument document;

    @Before
    public void setUp() throws Exception {
        File file = folder.newFile("in.pdf");
        try (PDDocument d = new PDDocument()) {
            PDPage page = new PDPage();
            d.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(d, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 14);
                cs.newLineAtOffset(72, 700);
                cs.showText("Hello world of editing");
                cs.endText();
            }
            d.save(file);
        }
        document = PDFDocument.open(file.getPath());
        PageCache.getInstance().setDocument(document);
    }

    @After
    public void tearDown() {
        document.destroy();
    }

    private PDDocument saveAndLoad() throws Exception {
        File out = new File(folder.getRoot(), "out.pdf");
        assertTrue(new PDFDocumentSaver(document).save(out.getPath(), new SaveOptions.Adapter()));
        return Loader.loadPDF(out);
    }

    @Test
    public void markupsOfASelectedWordAreSavedOverIt() throws Exception {
        PageText text = PageText.of(document.getPage(1));
        int[] word = text.wordAt(text.indexAt(120, 87, 2));
        assertEquals("world", text.getText(word[0], word[1]));
        long id = SelectionAnchor.toSelectionId(new SelectionAnchor(1, word[0]), new SelectionAnchor(1, word[1]));
        for (PDFAnnotation.Type type : new PDFAnnotation.Type[]{PDFAnnotation.Type.Highlight,
                PDFAnnotation.Type.Underline, PDFAnnotation.Type.StrikeOut}) {
            TextMarkupAnnotation markup = (TextMarkupAnnotation) PDFAnnotation.create(1, type);
            markup.setSelectionId(id);
            markup.setColor(0xFFFFEB3B);
            assertTrue(markup.save());
        }
        assertTrue(document.isModified());
        try (PDDocument saved = saveAndLoad()) {
            List<PDAnnotation> annotations = saved.getPage(0).getAnnotations();
            assertEquals(3, annotations.size());
            assertEquals("Highlight", annotations.get(0).getSubtype());
            assertEquals("StrikeOut", annotations.get(2).getSubtype());
            // The quad lies over "world": right of "Hello ", on the line at y 700.
            float[] quad = ((PDAnnotationTextMarkup) annotations.get(0)).getQuadPoints();
            assertTrue(quad[0] > 100 && quad[0] < 115 && quad[1] > 700 && quad[5] < 702);
            assertNotNull(annotations.get(0).getAppearance());
        }
    }

    @Test
    public void fillItemsAreUndoneRedoneAndWrittenWhenCommitted() throws Exception {
        UndoStack stack = new UndoStack();
        PendingQueue pending = new PendingQueue();
        FillItem box = new FillItem(FillItem.TOOL_TEXT, 1, new RectF(72, 200, 72, 200));
        box.setText("Jane Doe");
        FillItem check = new FillItem(FillItem.TOOL_CHECK, 1, new RectF(72, 300, 90, 318));
        FillItem cross = new FillItem(FillItem.TOOL_CROSS, 1, new RectF(72, 400, 90, 418));
        for (FillItem item : new FillItem[]{box, check, cross}) {
            stack.execute(new Command() {
                @Override
                public void execute() {
                    pending.add(item);
                }

                @Override
                public void undo() {
                    pending.remove(item);
                }
            });
        }
        stack.undo();
        stack.undo();
        stack.redo();
        assertTrue(stack.canRedo());
        assertEquals(2, pending.getItems().size());
        assertFalse(document.isModified());
        FillItem item;
        while ((item = pending.poll()) != null) {
            assertTrue(item.commit());
        }
        try (PDDocument saved = saveAndLoad()) {
            List<PDAnnotation> annotations = saved.getPage(0).getAnnotations();
            assertEquals(2, annotations.size());
            assertEquals("Jane Doe", annotations.get(0).getContents());
            assertEquals("Ink", annotations.get(1).getSubtype());
        }
    }

    @Test
    public void insertedPictureTurnsAndTheTurnIsUndone() throws Exception {
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        PDFImage image = PDFImage.insert(document.getPage(1), red, new RectF(200, 300, 300, 350));
        assertNotNull(image);
        assertSame(image, PDFImage.findAt(document.getPage(1), 250, 325));
        assertNull(PDFImage.findAt(document.getPage(1), 250, 290));

        RotateOperation turn = new RotateOperation(image, false);
        assertTrue(turn.perform());
        // Turned a quarter, the 100 x 50 frame stands 50 wide and 100 high about its centre.
        assertSame(image, PDFImage.findAt(document.getPage(1), 250, 290));
        turn.undo();
        assertEquals(0, image.getRotation());
        turn.redo();
        assertEquals(90, image.getRotation());
        try (PDDocument saved = saveAndLoad()) {
            java.awt.image.BufferedImage shown = new PDFRenderer(saved).renderImage(0, 1f);
            // Red where the turned picture reaches (above its old frame), not where only the
            // unturned one did (its left end); the page's text is still there.
            assertEquals(0xFFFF0000, shown.getRGB(250, 290));
            assertEquals(0xFFFFFFFF, shown.getRGB(210, 325));
            assertTrue(new PDFTextStripper().getText(saved).contains("Hello world of editing"));
        }
    }

    @Test
    public void typewriterBoxIsTypedWrittenAndEditedAgain() throws Exception {
        PDFPageEditor editor = document.getPageEditor();
        PDFPage page = document.getPage(1);
        assertTrue(editor.hitTest(page, 100, 400, 0));
        editor.insertText(page, "Hellp");
        editor.sendKey(page, 8, 0);
        editor.insertText(page, "o");
        editor.setFontSize(page, 20);
        editor.endEdit(page.getHandle());
        // A second edit of the written box replaces it.
        assertTrue(editor.hitTest(page, 110, 410, 1));
        assertEquals("Hello", editor.getText(page, 0, editor.getTextLength(page)));
        assertEquals(20f, editor.getFontSize(page), 0f);
        editor.setSelection(page, -1, -1);
        editor.insertText(page, " there");
        document.getEditSession().close();
        try (PDDocument saved = saveAndLoad()) {
            List<PDAnnotation> annotations = saved.getPage(0).getAnnotations();
            assertEquals(1, annotations.size());
            assertEquals("Hello there", annotations.get(0).getContents());
            assertTrue(((PDAnnotationFreeText) annotations.get(0)).getDefaultAppearance().contains("20.0 Tf"));
        }
    }
}
