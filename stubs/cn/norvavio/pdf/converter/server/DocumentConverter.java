// Stands in for the conversion server's converters: the real work through Apache PDFBox and Apache POI
// (PDF to Word/Excel/PowerPoint/images, Office files and images to PDF).
package cn.norvavio.pdf.converter.server;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.Document;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Converts one file by method name. Each method writes its outputs into the given folder and
 * returns them; a listener is told the progress (0..100) page by page.
 */
public final class DocumentConverter {

    /** The document needs a password, or the one given is wrong. */
    public static class PasswordException extends IOException {
        PasswordException(String message) {
            super(message);
        }
    }

    public interface ProgressListener {
        void onProgress(int percent);
    }

    private static final float MARGIN = 50;
    private static final float FONT_SIZE = 11;
    private static final float LEADING = 15;

    private DocumentConverter() {
    }

    public static List<File> convert(String method, File src, String password, File outDir, ProgressListener listener)
            throws IOException {
        System.setProperty("java.awt.headless", "true");
        outDir.mkdirs();
        String base = baseName(src.getName());
        List<File> out = new ArrayList<>();
        switch (method) {
            case "pdf2word":
                out.add(pdfToWord(src, password, new File(outDir, base + ".docx"), listener));
                break;
            case "pdf2excel":
                out.add(pdfToExcel(src, password, new File(outDir, base + ".xlsx"), listener));
                break;
            case "pdf2presentation":
                out.add(pdfToPpt(src, password, new File(outDir, base + ".pptx"), listener));
                break;
            case "pdf2pic":
                out.addAll(pdfToImages(src, password, outDir, base, listener));
                break;
            case "docx2pdf":
                out.add(wordToPdf(src, new File(outDir, base + ".pdf"), listener));
                break;
            case "xlsx2pdf":
                out.add(excelToPdf(src, password, new File(outDir, base + ".pdf"), listener));
                break;
            case "pptx2pdf":
                out.add(pptToPdf(src, new File(outDir, base + ".pdf"), listener));
                break;
            case "pic2pdf":
                List<File> images = new ArrayList<>();
                images.add(src);
                out.add(imagesToPdf(images, new File(outDir, base + ".pdf"), listener));
                break;
            default:
                throw new IllegalArgumentException("unknown method " + method);
        }
        return out;
    }

    public static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static PDDocument openPdf(File src, String password) throws IOException {
        try {
            return Loader.loadPDF(src, password == null ? "" : password);
        } catch (InvalidPasswordException e) {
            throw new PasswordException(e.getMessage());
        }
    }

    private static void progress(ProgressListener listener, int done, int total) {
        if (listener != null && total > 0) {
            listener.onProgress(done * 100 / total);
        }
    }

    /**
     * The text of one page as paragraphs, in reading order.
     */
    private static List<String> pageParagraphs(PDDocument doc, int page) throws IOException {
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setSortByPosition(true);
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        stripper.setParagraphStart("");
        stripper.setParagraphEnd("\u2029");
        String text = stripper.getText(doc);
        List<String> paragraphs = new ArrayList<>();
        for (String p : text.split("\u2029")) {
            String t = p.replace("\r", "").replaceAll("\n+$", "").replaceAll("^\n+", "");
            if (!t.trim().isEmpty()) {
                paragraphs.add(t.replace('\n', ' '));
            }
        }
        return paragraphs;
    }

    private static List<String> pageLines(PDDocument doc, int page) throws IOException {
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setSortByPosition(true);
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        List<String> lines = new ArrayList<>();
        for (String line : stripper.getText(doc).split("\r?\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static List<BufferedImage> pageImages(PDPage page) throws IOException {
        List<BufferedImage> images = new ArrayList<>();
        PDResources resources = page.getResources();
        if (resources == null) {
            return images;
        }
        for (COSName name : resources.getXObjectNames()) {
            PDXObject object = resources.getXObject(name);
            if (object instanceof PDImageXObject) {
                images.add(((PDImageXObject) object).getImage());
            }
        }
        return images;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    static File pdfToWord(File src, String password, File target, ProgressListener listener) throws IOException {
        try (PDDocument pdf = openPdf(src, password); XWPFDocument word = new XWPFDocument()) {
            int pages = pdf.getNumberOfPages();
            for (int i = 1; i <= pages; i++) {
                for (String paragraph : pageParagraphs(pdf, i)) {
                    word.createParagraph().createRun().setText(paragraph);
                }
                for (BufferedImage image : pageImages(pdf.getPage(i - 1))) {
                    XWPFRun run = word.createParagraph().createRun();
                    Dimension size = fit(image.getWidth(), image.getHeight(), 450, 600);
                    try {
                        run.addPicture(new java.io.ByteArrayInputStream(png(image)), Document.PICTURE_TYPE_PNG,
                                "image.png", org.apache.poi.util.Units.toEMU(size.width), org.apache.poi.util.Units.toEMU(size.height));
                    } catch (org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
                        throw new IOException(e);
                    }
                }
                if (i < pages) {
                    word.createParagraph().createRun().addBreak(BreakType.PAGE);
                }
                progress(listener, i, pages);
            }
            write(word, target);
        }
        return target;
    }

    static File pdfToExcel(File src, String password, File target, ProgressListener listener) throws IOException {
        try (PDDocument pdf = openPdf(src, password); XSSFWorkbook book = new XSSFWorkbook()) {
            int pages = pdf.getNumberOfPages();
            for (int i = 1; i <= pages; i++) {
                XSSFSheet sheet = book.createSheet("Page " + i);
                int r = 0;
                for (String line : pageLines(pdf, i)) {
                    Row row = sheet.createRow(r++);
                    int c = 0;
                    // columns are runs of text apart by two spaces or more, or by a tab
                    for (String cell : line.trim().split("\\t|\\s{2,}")) {
                        row.createCell(c++).setCellValue(cell);
                    }
                }
                progress(listener, i, pages);
            }
            write(book, target);
        }
        return target;
    }

    static File pdfToPpt(File src, String password, File target, ProgressListener listener) throws IOException {
        try (PDDocument pdf = openPdf(src, password); XMLSlideShow show = new XMLSlideShow()) {
            int pages = pdf.getNumberOfPages();
            Dimension slideSize = show.getPageSize();
            for (int i = 1; i <= pages; i++) {
                XSLFSlide slide = show.createSlide();
                XSLFTextBox box = slide.createTextBox();
                box.setAnchor(new Rectangle2D.Double(30, 30, slideSize.width - 60, slideSize.height - 60));
                box.clearText();
                for (String paragraph : pageParagraphs(pdf, i)) {
                    box.addNewTextParagraph().addNewTextRun().setText(paragraph);
                }
                for (BufferedImage image : pageImages(pdf.getPage(i - 1))) {
                    XSLFPictureData data = show.addPicture(png(image), org.apache.poi.sl.usermodel.PictureData.PictureType.PNG);
                    XSLFPictureShape picture = slide.createPicture(data);
                    Dimension size = fit(image.getWidth(), image.getHeight(), slideSize.width / 2, slideSize.height / 2);
                    picture.setAnchor(new Rectangle2D.Double(slideSize.width - size.width - 20,
                            slideSize.height - size.height - 20, size.width, size.height));
                }
                progress(listener, i, pages);
            }
            write(show, target);
        }
        return target;
    }

    static List<File> pdfToImages(File src, String password, File outDir, String base, ProgressListener listener)
            throws IOException {
        List<File> files = new ArrayList<>();
        try (PDDocument pdf = openPdf(src, password)) {
            PDFRenderer renderer = new PDFRenderer(pdf);
            int pages = pdf.getNumberOfPages();
            for (int i = 0; i < pages; i++) {
                BufferedImage image = renderer.renderImageWithDPI(i, 100, ImageType.RGB);
                File file = new File(outDir, base + "_" + (i + 1) + ".png");
                ImageIO.write(image, "png", file);
                files.add(file);
                progress(listener, i + 1, pages);
            }
        }
        return files;
    }

    static File wordToPdf(File src, File target, ProgressListener listener) throws IOException {
        try (InputStream in = new FileInputStream(src); XWPFDocument word = new XWPFDocument(in);
             PdfWriter writer = new PdfWriter()) {
            List<IBodyElement> elements = word.getBodyElements();
            int done = 0;
            for (IBodyElement element : elements) {
                if (element instanceof XWPFParagraph) {
                    XWPFParagraph paragraph = (XWPFParagraph) element;
                    if (paragraph.isPageBreak()) {
                        writer.newPage();
                    }
                    writer.paragraph(paragraph.getText());
                    for (XWPFRun run : paragraph.getRuns()) {
                        if (run.getText(0) == null && run.toString().contains("\f")) {
                            writer.newPage();
                        }
                        for (XWPFPicture picture : run.getEmbeddedPictures()) {
                            writer.image(picture.getPictureData().getData());
                        }
                    }
                } else if (element instanceof XWPFTable) {
                    for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                        List<String> cells = new ArrayList<>();
                        for (XWPFTableCell cell : row.getTableCells()) {
                            cells.add(cell.getText());
                        }
                        writer.row(cells);
                    }
                }
                progress(listener, ++done, elements.size());
            }
            writer.save(target);
        }
        return target;
    }

    static File excelToPdf(File src, String password, File target, ProgressListener listener) throws IOException {
        try (Workbook book = password == null || password.isEmpty() ? WorkbookFactory.create(src)
                : WorkbookFactory.create(src, password);
             PdfWriter writer = new PdfWriter()) {
            DataFormatter formatter = new DataFormatter();
            int sheets = book.getNumberOfSheets();
            for (int s = 0; s < sheets; s++) {
                Sheet sheet = book.getSheetAt(s);
                if (s > 0) {
                    writer.newPage();
                }
                writer.paragraph(sheet.getSheetName());
                for (Row row : sheet) {
                    List<String> cells = new ArrayList<>();
                    for (int c = 0; c < row.getLastCellNum(); c++) {
                        Cell cell = row.getCell(c);
                        cells.add(cell == null ? "" : formatter.formatCellValue(cell));
                    }
                    writer.row(cells);
                }
                progress(listener, s + 1, sheets);
            }
            writer.save(target);
        } catch (org.apache.poi.EncryptedDocumentException e) {
            throw new PasswordException(e.getMessage());
        }
        return target;
    }

    static File pptToPdf(File src, File target, ProgressListener listener) throws IOException {
        try (InputStream in = new FileInputStream(src); XMLSlideShow show = new XMLSlideShow(in);
             PdfWriter writer = new PdfWriter()) {
            List<XSLFSlide> slides = show.getSlides();
            for (int i = 0; i < slides.size(); i++) {
                if (i > 0) {
                    writer.newPage();
                }
                for (XSLFShape shape : slides.get(i).getShapes()) {
                    if (shape instanceof XSLFTextShape) {
                        for (XSLFTextParagraph paragraph : ((XSLFTextShape) shape).getTextParagraphs()) {
                            writer.paragraph(paragraph.getText());
                        }
                    } else if (shape instanceof XSLFPictureShape) {
                        writer.image(((XSLFPictureShape) shape).getPictureData().getData());
                    }
                }
                progress(listener, i + 1, slides.size());
            }
            writer.save(target);
        }
        return target;
    }

    /**
     * One page per image, each page the size of its image (at 72 dpi), in the given order.
     */
    public static File imagesToPdf(List<File> images, File target, ProgressListener listener) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 0; i < images.size(); i++) {
                PDImageXObject image = PDImageXObject.createFromFileByContent(images.get(i), pdf);
                PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
                pdf.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    content.drawImage(image, 0, 0, image.getWidth(), image.getHeight());
                }
                progress(listener, i + 1, images.size());
            }
            target.getParentFile().mkdirs();
            pdf.save(target);
        }
        return target;
    }

    private static Dimension fit(int width, int height, int maxWidth, int maxHeight) {
        double scale = Math.min(1.0, Math.min((double) maxWidth / width, (double) maxHeight / height));
        return new Dimension(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)));
    }

    private static void write(org.apache.poi.ooxml.POIXMLDocument document, File target) throws IOException {
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            document.write(out);
        }
    }

    /**
     * Lays text, table rows and pictures out on A4 pages, top to bottom.
     */
    private static final class PdfWriter implements AutoCloseable {
        private final PDDocument doc = new PDDocument();
        private final PDFont font;
        private PDPageContentStream content;
        private float y;

        PdfWriter() throws IOException {
            File ttf = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
            font = ttf.isFile() ? PDType0Font.load(doc, ttf) : new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            newPage();
        }

        void newPage() throws IOException {
            if (content != null) {
                content.close();
            }
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            content = new PDPageContentStream(doc, page);
            y = PDRectangle.A4.getHeight() - MARGIN;
        }

        private float width() {
            return PDRectangle.A4.getWidth() - 2 * MARGIN;
        }

        private String printable(String text) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                String ch = new String(Character.toChars(cp));
                try {
                    font.encode(ch);
                    sb.append(ch);
                } catch (IOException | IllegalArgumentException e) {
                    sb.append('?');
                }
                i += Character.charCount(cp);
            }
            return sb.toString();
        }

        private float textWidth(String text) throws IOException {
            return font.getStringWidth(text) / 1000 * FONT_SIZE;
        }

        private void line(String text, float x) throws IOException {
            if (y - LEADING < MARGIN) {
                newPage();
            }
            y -= LEADING;
            content.beginText();
            content.setFont(font, FONT_SIZE);
            content.newLineAtOffset(x, y);
            content.showText(text);
            content.endText();
        }

        void paragraph(String text) throws IOException {
            text = printable(text.replace('\t', ' ').replace("\r", ""));
            if (text.trim().isEmpty()) {
                y -= LEADING / 2;
                return;
            }
            for (String hard : text.split("\n")) {
                StringBuilder current = new StringBuilder();
                for (String word : hard.split(" ")) {
                    String next = current.length() == 0 ? word : current + " " + word;
                    if (textWidth(next) > width() && current.length() > 0) {
                        line(current.toString(), MARGIN);
                        current = new StringBuilder(word);
                    } else {
                        current = new StringBuilder(next);
                    }
                }
                line(current.toString(), MARGIN);
            }
            y -= LEADING / 3;
        }

        void row(List<String> cells) throws IOException {
            if (cells.isEmpty()) {
                return;
            }
            float column = width() / cells.size();
            if (y - LEADING < MARGIN) {
                newPage();
            }
            y -= LEADING;
            for (int i = 0; i < cells.size(); i++) {
                String text = printable(cells.get(i).replace('\n', ' '));
                while (!text.isEmpty() && textWidth(text) > column - 4) {
                    text = text.substring(0, text.length() - 1);
                }
                content.beginText();
                content.setFont(font, FONT_SIZE);
                content.newLineAtOffset(MARGIN + i * column, y);
                content.showText(text);
                content.endText();
            }
        }

        void image(byte[] bytes) throws IOException {
            PDImageXObject image = PDImageXObject.createFromByteArray(doc, bytes, "image");
            Dimension size = fit(image.getWidth(), image.getHeight(), (int) width(), 400);
            if (y - size.height < MARGIN) {
                newPage();
            }
            y -= size.height;
            content.drawImage(image, MARGIN, y, size.width, size.height);
        }

        void save(File target) throws IOException {
            content.close();
            content = null;
            target.getParentFile().mkdirs();
            doc.save(target);
        }

        @Override
        public void close() throws IOException {
            if (content != null) {
                content.close();
            }
            doc.close();
        }
    }
}
