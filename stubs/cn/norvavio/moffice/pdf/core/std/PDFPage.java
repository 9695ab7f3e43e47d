// Stands in for the PDF engine's page; sizes come from and painting is done by Apache PDFBox.
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.RenderDestination;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * One page of a PDFDocument, numbered from 1. Sizes are in points as the page is shown, so a page
 * turned by 90 or 270 degrees has width and height swapped.
 */
public class PDFPage {
    private final PDFDocument document;
    private final int pageNum;
    private final float width;
    private final float height;
    private final int rotation;

    PDFPage(PDFDocument document, int pageNum) {
        this.document = document;
        this.pageNum = pageNum;
        PDPage page = document.getPDPage(pageNum);
        PDRectangle box = page.getCropBox();
        rotation = page.getRotation();
        boolean turned = rotation == 90 || rotation == 270;
        width = turned ? box.getHeight() : box.getWidth();
        height = turned ? box.getWidth() : box.getHeight();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getPageNum() {
        return pageNum;
    }

    public PDFDocument getDocument() {
        return document;
    }

    /** The engine's page handle: document and page number in one value. */
    public long getHandle() {
        return ((long) System.identityHashCode(document) << 32) | pageNum;
    }

    public boolean isLoaded() {
        return document.isValid() && pageNum <= document.getPageCount();
    }

    public String getText() {
        return document.getPageText(pageNum);
    }

    public List<RectF> findText(String keyword) {
        return document.findText(pageNum, keyword);
    }

    /**
     * Paints the page into the bitmap through the matrix. The page area is painted white first;
     * pixels outside the page keep what the bitmap had.
     */
    public boolean render(PDFRenderParams params) {
        Bitmap bitmap = params.bitmap;
        if (bitmap == null || bitmap.isRecycled() || !isLoaded()) {
            return false;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.setBackground(Color.WHITE);
            if (params.clip != null) {
                graphics.clip(new Rectangle(params.clip.left, params.clip.top, params.clip.width(), params.clip.height()));
            }
            float[] v = new float[9];
            params.matrix.getValues(v);
            graphics.transform(new AffineTransform(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y], v[Matrix.MSKEW_X],
                    v[Matrix.MSCALE_Y], v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]));
            synchronized (document) {
                if (!document.isValid()) {
                    return false;
                }
                document.getRenderer().setSubsamplingAllowed(true);
                document.getRenderer().setAnnotationsFilter(annotation -> !params.skipAnnotations);
                document.getRenderer().renderPageToGraphics(pageNum - 1, graphics, 1f, 1f, RenderDestination.VIEW);
            }
        } catch (Exception e) {
            return false;
        } finally {
            graphics.dispose();
        }
        image.getRGB(0, 0, w, h, pixels, 0, w);
        if (params.nightMode) {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = (pixels[i] & 0xff000000) | (~pixels[i] & 0x00ffffff);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return true;
    }
}
