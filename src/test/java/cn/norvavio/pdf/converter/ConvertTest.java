package cn.norvavio.pdf.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Looper;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.converter.library.converter.ConvertManager;
import cn.norvavio.pdf.converter.library.converter.ConvertScheduler;
import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;
import cn.norvavio.pdf.converter.library.converter.db.ConvertDatabase;
import cn.norvavio.pdf.converter.library.core.api.ConvertListener;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.convert.history.ConvertRecordsActivity;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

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
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Conversions through the converter's queue and the loopback conversion server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ConvertTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;

    /** What a task told its listener. */
    static final class Outcome extends ConvertListener.Adapter {
        final List<Integer> codes = new ArrayList<>();
        ConvertListener.Result result;

        @Override
        public void onStateChanged(int errorCode) {
            codes.add(errorCode);
        }

        @Override
        public void onComplete(ConvertListener.Result data) {
            result = data;
        }

        boolean done() {
            return result != null || codes.stream().anyMatch(c -> c != -99);
        }
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Field f = ConvertScheduler.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void await(Outcome... outcomes) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && !Arrays.stream(outcomes).allMatch(Outcome::done)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File pdf(String name, String... pages) throws Exception {
        File file = tmp.newFile(name);
        try (PDDocument doc = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream c = new PDPageContentStream(doc, page)) {
                    c.beginText();
                    c.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 14);
                    c.newLineAtOffset(72, 700);
                    c.showText(text);
                    c.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    private Outcome convert(File file, String method, String... sources) {
        ConverterItem item = new ConverterItem();
        item.setMethod(method);
        if (sources.length > 0) {
            item.setSrcFilePaths(Arrays.asList(sources));
        } else {
            item.setSrcFilePath(file.getAbsolutePath());
        }
        Outcome outcome = new Outcome();
        ConvertManager.getInstance().convert(file, item, activity, outcome);
        return outcome;
    }

    @Test
    public void pdfToWordHoldsThePdfText() throws Exception {
        Outcome out = convert(pdf("report.pdf", "Quarterly report alpha", "Second page beta"), "pdf2word");
        await(out);
        assertNotNull("codes " + out.codes, out.result);
        File docx = out.result.getTargetFile();
        assertTrue(docx.getName().endsWith(".docx"));
        try (XWPFDocument word = new XWPFDocument(new FileInputStream(docx))) {
            String text = new XWPFWordExtractor(word).getText();
            assertTrue(text, text.contains("Quarterly report alpha") && text.contains("Second page beta"));
        }
        // the convert notification ends telling the success
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertEquals(activity.getString(R.string.pdf_converter_success_tip),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void imagesBecomeOnePagePerImageInOrder() throws Exception {
        File tall = tmp.newFile("a.png");
        File wide = tmp.newFile("b.png");
        ImageIO.write(new BufferedImage(100, 200, BufferedImage.TYPE_INT_RGB), "png", tall);
        ImageIO.write(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB), "png", wide);
        Outcome out = convert(tall, "pic2pdf", tall.getPath(), wide.getPath());
        await(out);
        try (PDDocument doc = Loader.loadPDF(out.result.getTargetFile())) {
            assertEquals(2, doc.getNumberOfPages());
            PDRectangle first = doc.getPage(0).getMediaBox();
            assertEquals(100, first.getWidth(), 0.5);
            assertEquals(300, doc.getPage(1).getMediaBox().getWidth(), 0.5);
        }
    }

    @Test
    public void wordBecomesPdfWithItsText() throws Exception {
        File docx = tmp.newFile("letter.docx");
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream os = new FileOutputStream(docx)) {
            word.createParagraph().createRun().setText("Dear reader gamma");
            word.write(os);
        }
        Outcome out = convert(docx, "docx2pdf");
        await(out);
        try (PDDocument doc = Loader.loadPDF(out.result.getTargetFile())) {
            assertTrue(new PDFTextStripper().getText(doc).contains("Dear reader gamma"));
        }
    }

    @Test
    public void tasksRunOneAtATimeAndTheSecondWaits() throws Exception {
        Outcome first = convert(pdf("one.pdf", "one"), "pdf2excel");
        Outcome second = convert(pdf("two.pdf", "two"), "pdf2presentation");
        assertTrue(second.codes.contains(-99));
        await(first, second);
        assertTrue(first.result.getTargetFile().getName().endsWith(".xlsx"));
        assertTrue(second.result.getTargetFile().getName().endsWith(".pptx"));
        assertEquals(2, ConvertScheduler.getInstance().getRecords().stream().filter(r -> r.getState() == 3).count());
    }

    /** The scheduler reads Robolectric's clock, which stands still here: the files come within one millisecond. */
    @Test
    @Config(instrumentedPackages = "cn.norvavio.pdf.converter.library.converter.ConvertScheduler")
    public void filesAddedInTheSameMillisecondEachKeepTheirRecord() throws Exception {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            files.add(pdf("batch" + i + ".pdf", "batch " + i));
        }
        Outcome[] outs = new Outcome[files.size()];
        for (int i = 0; i < outs.length; i++) {
            outs[i] = convert(files.get(i), "pdf2word");
        }
        assertEquals(3, ConvertScheduler.getInstance().getRecords().size());
        await(outs);
        assertEquals(3, ConvertScheduler.getInstance().getRecords().stream().filter(r -> r.getState() == 3).count());
    }

    @Test
    public void interruptedRecordsAreMarkedFailedAfterARestart() {
        ConvertDatabase db = Room.databaseBuilder(AppContext.getContext2(), ConvertDatabase.class, "convert_record")
                .allowMainThreadQueries().build();
        for (int state : new int[]{1, 2}) {
            ConvertRecord record = new ConvertRecord();
            record.setId(state);
            record.setState(state);
            record.setSrcFile("/x/" + state + ".pdf");
            db.getConvertDao().insert(record);
        }
        db.close();
        for (ConvertRecord r : ConvertScheduler.getInstance().getRecords()) {
            assertEquals(4, r.getState());
        }
    }

    @Test
    public void errorsMapToTheirCodes() throws Exception {
        File locked = pdf("locked.pdf", "secret");
        try (PDDocument doc = Loader.loadPDF(locked)) {
            doc.protect(new StandardProtectionPolicy("owner", "user", new AccessPermission()));
            doc.save(locked);
        }
        Outcome wrongPassword = convert(locked, "pdf2word");
        Outcome empty = convert(tmp.newFile("empty.pdf"), "pdf2word");
        await(wrongPassword, empty);
        assertTrue(wrongPassword.codes.toString(), wrongPassword.codes.contains(177));
        assertEquals(Arrays.asList(160), empty.codes);
    }

    @Test
    public void recordsScreenListsTheTaskAndClearsTheHistory() throws Exception {
        Outcome out = convert(pdf("listed.pdf", "listed"), "pdf2word");
        await(out);
        ConvertRecordsActivity records = Robolectric.buildActivity(ConvertRecordsActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.convert_records_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView info = list.getChildAt(0).findViewById(R.id.convert_record_info);
        assertTrue(info.getText().toString(), info.getText().toString().contains("listed.docx"));
        records.findViewById(R.id.convert_records_clear).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(ConvertScheduler.getInstance().getRecords().isEmpty());
    }

    @Test
    public void cancelStopsTheTaskAndDropsItsRecord() throws Exception {
        Outcome out = convert(pdf("long.pdf", "a", "b", "c"), "pdf2pic");
        long end = System.currentTimeMillis() + 10000;
        while (ConvertScheduler.getInstance().getRecords().get(0).getState() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        ConvertRecord record = ConvertScheduler.getInstance().getRecords().get(0);
        ConvertScheduler.getInstance().cancelRecord(record);
        await(out);
        assertTrue(out.codes.toString(), out.codes.contains(155));
        assertTrue(ConvertScheduler.getInstance().getRecords().isEmpty());
    }
}
