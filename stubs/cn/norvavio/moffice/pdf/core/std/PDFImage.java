// Stands in for the PDF engine's page picture: pictures of a page found, inserted and changed with Apache PDFBox.
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.layout.PageLayout;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.util.Matrix;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A picture on a page. Pictures this engine edits are drawn by two content streams of their own,
 * one under the page's content and one over it; a picture of the page's own content is taken
 * over (its drawing is cut from the content) the first time it is changed. Bounds are the
 * picture's frame before its turn, in page points as shown (top-left origin); rotation turns it
 * clockwise about its centre; alpha is 0..100.
 */
public class PDFImage {
    /** The pictures taken over or inserted, per document and page. */
    private static final Map<PDFDocument, Map<Integer, PageImages>> PAGES = new WeakHashMap<>();

    private final PDFPage page;
    PDImageXObject image;
    final RectF bounds = new RectF();
    int rotation;
    boolean flipH;
    boolean flipV;
    int alpha = 100;
    boolean top = true;
    boolean removed;
    /** Size at scale 1: the size when the picture was last committed. */
    private final RectF baseBounds = new RectF();
    private PDFImageState committed;
    /** For a picture of the page's own content that is not taken over yet: its place in it. */
    private int contentIndex = -1;

    private PDFImage(PDFPage page) {
        this.page = page;
    }

    // ---- finding and inserting ---------------------------------------------------------------

    /** The topmost picture under the page point, or null. */
    public static PDFImage findAt(PDFPage page, float x, float y) {
        if (page == null || !page.isLoaded()) {
            return null;
        }
        synchronized (page.getDocument()) {
            PageImages images = images(page, false);
            if (images != null) {
                for (int i = images.list.size() - 1; i >= 0; i--) {
                    PDFImage img = images.list.get(i);
                    if (!img.removed && img.top && img.contains(x, y)) {
                        return img;
                    }
                }
            }
            List<PDFImage> own = findContentImages(page);
            for (int i = own.size() - 1; i >= 0; i--) {
                if (own.get(i).contains(x, y)) {
                    return own.get(i);
                }
            }
            if (images != null) {
                for (int i = images.list.size() - 1; i >= 0; i--) {
                    PDFImage img = images.list.get(i);
                    if (!img.removed && !img.top && img.contains(x, y)) {
                        return img;
                    }
                }
            }
        }
        return null;
    }

    /** Puts the bitmap on the page, filling rect; null when it cannot be written. */
    public static PDFImage insert(PDFPage page, Bitmap bitmap, RectF rect) {
        if (page == null || bitmap == null || rect == null || !page.isLoaded()) {
            return null;
        }
        PDFImage img = new PDFImage(page);
        synchronized (page.getDocument()) {
            try {
                img.image = toImage(page.getDocument(), bitmap);
                img.bounds.set(rect);
                img.baseBounds.set(rect);
                images(page, true).list.add(img);
                img.write();
            } catch (IOException e) {
                return null;
            }
        }
        img.committed = img.saveState();
        page.getDocument().setModified(true);
        return img;
    }

    // ---- state -------------------------------------------------------------------------------

    public PDFPage getPage() {
        return page;
    }

    public int getPageIndex() {
        return page.getPageNum();
    }

    public RectF getBounds() {
        return new RectF(bounds);
    }

    public int getRotation() {
        return rotation;
    }

    public int getAlpha() {
        return alpha;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isFlippedHorizontally() {
        return flipH;
    }

    public boolean isFlippedVertically() {
        return flipV;
    }

    public boolean isOnTop() {
        return top;
    }

    /** Width against the width when last committed. */
    public float getScale() {
        return baseBounds.width() <= 0 ? 1f : bounds.width() / baseBounds.width();
    }

    public PDFImageState saveState() {
        return new PDFImageState(this);
    }

    /** The state at the last commit(): what an operation in progress started from. */
    public PDFImageState getCommittedState() {
        return committed != null ? committed : saveState();
    }

    /** Ends an operation: the present state becomes the committed one and scale 1. */
    public void commit() {
        committed = saveState();
        baseBounds.set(bounds);
    }

    public boolean restoreState(PDFImageState state) {
        if (state == null) {
            return false;
        }
        image = state.image;
        bounds.set(state.bounds);
        rotation = state.rotation;
        flipH = state.flipH;
        flipV = state.flipV;
        alpha = state.alpha;
        top = state.top;
        removed = state.removed;
        return update();
    }

    // ---- changes (each is written to the page at once) ---------------------------------------

    /** Scales the committed size about the centre. */
    public boolean scale(float factor) {
        if (factor <= 0 || Float.isNaN(factor) || Float.isInfinite(factor)) {
            return false;
        }
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        float hw = baseBounds.width() * factor / 2f;
        float hh = baseBounds.height() * factor / 2f;
        bounds.set(cx - hw, cy - hh, cx + hw, cy + hh);
        return update();
    }

    public boolean setBounds(RectF rect) {
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return false;
        }
        bounds.set(rect);
        return update();
    }

    public boolean offset(float dx, float dy) {
        bounds.offset(dx, dy);
        return update();
    }

    /** Turns by degrees (positive: clockwise), kept within 0..359. */
    public boolean rotate(int degrees) {
        rotation = ((rotation + degrees) % 360 + 360) % 360;
        return update();
    }

    public boolean setRotation(int degrees) {
        rotation = (degrees % 360 + 360) % 360;
        return update();
    }

    public boolean flip(boolean horizontal) {
        if (horizontal) {
            flipH = !flipH;
        } else {
            flipV = !flipV;
        }
        return update();
    }

    public boolean setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(100, alpha));
        return update();
    }

    /** Over the page's content and the other pictures (true), or under everything (false). */
    public boolean moveTo(boolean top) {
        this.top = top;
        synchronized (page.getDocument()) {
            PageImages images = images(page, true);
            images.list.remove(this);
            if (top) {
                images.list.add(this);
            } else {
                images.list.add(0, this);
            }
        }
        return update();
    }

    public boolean remove() {
        removed = true;
        return update();
    }

    public boolean replace(Bitmap bitmap, RectF rect) {
        try {
            synchronized (page.getDocument()) {
                image = toImage(page.getDocument(), bitmap);
            }
        } catch (IOException e) {
            return false;
        }
        if (rect != null && rect.width() > 0 && rect.height() > 0) {
            bounds.set(rect);
        }
        return update();
    }

    public boolean contains(float x, float y) {
        // The point turned back about the centre must lie in the frame.
        double rad = Math.toRadians(-rotation);
        float dx = x - bounds.centerX();
        float dy = y - bounds.centerY();
        float rx = (float) (dx * Math.cos(rad) - dy * Math.sin(rad)) + bounds.centerX();
        float ry = (float) (dx * Math.sin(rad) + dy * Math.cos(rad)) + bounds.centerY();
        return bounds.contains(rx, ry);
    }

    private boolean update() {
        synchronized (page.getDocument()) {
            if (!page.isLoaded()) {
                return false;
            }
            try {
                if (contentIndex >= 0) {
                    takeOver();
                }
                write();
            } catch (IOException e) {
                return false;
            }
        }
        page.getDocument().setModified(true);
        return true;
    }

    // ---- writing -----------------------------------------------------------------------------

    private static final class PageImages {
        final List<PDFImage> list = new ArrayList<>();
        COSStream under;
        COSStream over;
    }

    private static PageImages images(PDFPage page, boolean create) {
        Map<Integer, PageImages> pages = PAGES.get(page.getDocument());
        if (pages == null) {
            if (!create) {
                return null;
            }
            pages = new java.util.HashMap<>();
            PAGES.put(page.getDocument(), pages);
        }
        PageImages images = pages.get(page.getPageNum());
        if (images == null && create) {
            images = new PageImages();
            pages.put(page.getPageNum(), images);
        }
        return images;
    }

    private static PDImageXObject toImage(PDFDocument document, Bitmap bitmap) throws IOException {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        return LosslessFactory.createFromImage(document.getPDDocument(), image);
    }

    /** Writes the two picture streams of this picture's page again. */
    private void write() throws IOException {
        PDPage pdPage = page.getDocument().getPDPage(page.getPageNum());
        PageImages images = images(page, true);
        if (images.under == null) {
            images.under = new COSStream();
            images.over = new COSStream();
            COSArray contents = new COSArray();
            contents.add(images.under);
            contents.add(literal("q\n"));
            for (java.util.Iterator<PDStream> it = pdPage.getContentStreams(); it.hasNext(); ) {
                contents.add(it.next().getCOSObject());
            }
            contents.add(literal("\nQ\n"));
            contents.add(images.over);
            pdPage.getCOSObject().setItem(COSName.CONTENTS, contents);
        }
        PDResources resources = pdPage.getResources();
        if (resources == null) {
            resources = new PDResources();
            pdPage.setResources(resources);
        }
        PageLayout layout = new PageLayout(page);
        StringBuilder under = new StringBuilder();
        StringBuilder over = new StringBuilder();
        for (PDFImage img : images.list) {
            if (img.removed || img.image == null) {
                continue;
            }
            (img.top ? over : under).append(img.drawing(layout, resources));
        }
        writeStream(images.under, under.toString());
        writeStream(images.over, over.toString());
    }

    private static COSStream literal(String text) throws IOException {
        COSStream stream = new COSStream();
        writeStream(stream, text);
        return stream;
    }

    private static void writeStream(COSStream stream, String text) throws IOException {
        try (OutputStream out = stream.createOutputStream()) {
            out.write(text.getBytes(StandardCharsets.US_ASCII));
        }
    }

    /** The operators that draw this picture: its unit square put on its turned, mirrored frame. */
    private String drawing(PageLayout layout, PDResources resources) {
        COSName name = resources.add(image, "Im");
        // Corners of the picture (its bottom-left, bottom-right and top-left) on the page.
        float l = flipH ? bounds.right : bounds.left;
        float r = flipH ? bounds.left : bounds.right;
        float b = flipV ? bounds.top : bounds.bottom;
        float t = flipV ? bounds.bottom : bounds.top;
        PointF p00 = layout.toUserPoint(turn(l, b).x, turn(l, b).y);
        PointF p10 = layout.toUserPoint(turn(r, b).x, turn(r, b).y);
        PointF p01 = layout.toUserPoint(turn(l, t).x, turn(l, t).y);
        StringBuilder sb = new StringBuilder("q\n");
        if (alpha < 100) {
            PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
            gs.setNonStrokingAlphaConstant(alpha / 100f);
            gs.setStrokingAlphaConstant(alpha / 100f);
            sb.append('/').append(resources.add(gs).getName()).append(" gs\n");
        }
        sb.append(String.format(Locale.US, "%.4f %.4f %.4f %.4f %.4f %.4f cm\n",
                p10.x - p00.x, p10.y - p00.y, p01.x - p00.x, p01.y - p00.y, p00.x, p00.y));
        sb.append('/').append(name.getName()).append(" Do\nQ\n");
        return sb.toString();
    }

    private PointF turn(float x, float y) {
        double rad = Math.toRadians(rotation);
        float dx = x - bounds.centerX();
        float dy = y - bounds.centerY();
        return new PointF((float) (dx * Math.cos(rad) - dy * Math.sin(rad)) + bounds.centerX(),
                (float) (dx * Math.sin(rad) + dy * Math.cos(rad)) + bounds.centerY());
    }

    // ---- pictures of the page's own content --------------------------------------------------

    /** The pictures the page's content draws itself (not inside forms), in drawing order. */
    private static List<PDFImage> findContentImages(PDFPage page) {
        List<PDFImage> found = new ArrayList<>();
        PDPage pdPage = page.getDocument().getPDPage(page.getPageNum());
        PageImages own = images(page, false);
        try {
            List<Object> tokens = parse(pdPage, own);
            PageLayout layout = new PageLayout(page);
            PDResources resources = pdPage.getResources();
            List<Matrix> stack = new ArrayList<>();
            Matrix ctm = new Matrix();
            List<COSBase> operands = new ArrayList<>();
            for (int i = 0; i < tokens.size(); i++) {
                Object token = tokens.get(i);
                if (!(token instanceof Operator)) {
                    operands.add((COSBase) token);
                    continue;
                }
                String op = ((Operator) token).getName();
                if ("q".equals(op)) {
                    stack.add(ctm.clone());
                } else if ("Q".equals(op) && !stack.isEmpty()) {
                    ctm = stack.remove(stack.size() - 1);
                } else if ("cm".equals(op) && operands.size() == 6) {
                    float[] v = new float[6];
                    for (int k = 0; k < 6; k++) {
                        v[k] = ((COSNumber) operands.get(k)).floatValue();
                    }
                    ctm = new Matrix(v[0], v[1], v[2], v[3], v[4], v[5]).multiply(ctm);
                } else if ("Do".equals(op) && operands.size() == 1 && operands.get(0) instanceof COSName
                        && resources != null) {
                    PDXObject xobject = resources.getXObject((COSName) operands.get(0));
                    if (xobject instanceof PDImageXObject) {
                        found.add(fromContent(page, layout, (PDImageXObject) xobject, ctm, i));
                    }
                }
                operands.clear();
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return found;
    }

    private static PDFImage fromContent(PDFPage page, PageLayout layout, PDImageXObject xobject, Matrix ctm, int index) {
        PDFImage img = new PDFImage(page);
        img.image = xobject;
        img.contentIndex = index;
        PointF p00 = layout.toPagePoint(ctm.getTranslateX(), ctm.getTranslateY());
        PointF p10 = layout.toPagePoint(ctm.getTranslateX() + ctm.getScaleX(), ctm.getTranslateY() + ctm.getShearY());
        PointF p01 = layout.toPagePoint(ctm.getTranslateX() + ctm.getShearX(), ctm.getTranslateY() + ctm.getScaleY());
        float w = (float) Math.hypot(p10.x - p00.x, p10.y - p00.y);
        float h = (float) Math.hypot(p01.x - p00.x, p01.y - p00.y);
        // Centre: the middle of the diagonal from the bottom-left to the top-right corner.
        float cx = (p10.x + p01.x) / 2f;
        float cy = (p10.y + p01.y) / 2f;
        img.bounds.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        img.rotation = ((int) Math.round(Math.toDegrees(Math.atan2(p10.y - p00.y, p10.x - p00.x))) % 360 + 360) % 360;
        // A picture drawn upside down in page terms is mirrored top to bottom.
        float cross = (p10.x - p00.x) * (p01.y - p00.y) - (p10.y - p00.y) * (p01.x - p00.x);
        img.flipV = cross > 0;
        img.baseBounds.set(img.bounds);
        img.committed = img.saveState();
        return img;
    }

    /** The tokens of the page's content, less this engine's own picture streams. */
    private static List<Object> parse(PDPage pdPage, PageImages own) throws IOException {
        List<Object> tokens = new ArrayList<>();
        for (java.util.Iterator<PDStream> it = pdPage.getContentStreams(); it.hasNext(); ) {
            PDStream stream = it.next();
            if (own != null && (stream.getCOSObject() == own.under || stream.getCOSObject() == own.over)) {
                continue;
            }
            tokens.addAll(new PDFStreamParser(stream.toByteArray()).parse());
        }
        return tokens;
    }

    /** Cuts this picture's drawing from the page's content; from then on its own stream draws it. */
    private void takeOver() throws IOException {
        PDPage pdPage = page.getDocument().getPDPage(page.getPageNum());
        PageImages own = images(page, false);
        List<Object> tokens = parse(pdPage, own);
        if (contentIndex < tokens.size() && tokens.get(contentIndex) instanceof Operator
                && "Do".equals(((Operator) tokens.get(contentIndex)).getName())) {
            tokens.remove(contentIndex);
            tokens.remove(contentIndex - 1);
        }
        COSStream content = new COSStream();
        try (OutputStream out = content.createOutputStream(COSName.FLATE_DECODE)) {
            new ContentStreamWriter(out).writeTokens(tokens);
        }
        pdPage.getCOSObject().setItem(COSName.CONTENTS, content);
        PageImages images = images(page, true);
        images.under = null;
        images.over = null;
        contentIndex = -1;
        images.list.add(this);
    }
}
