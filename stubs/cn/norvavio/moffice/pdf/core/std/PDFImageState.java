// Stands in for the PDF engine's picture state: a snapshot of a page picture, to undo and redo edits.
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * What a PDFImage looks like at one moment: its pixels, frame, turn, mirroring, opacity, layer
 * and whether it is on the page.
 */
public final class PDFImageState {
    final PDImageXObject image;
    final RectF bounds;
    final int rotation;
    final boolean flipH;
    final boolean flipV;
    final int alpha;
    final boolean top;
    final boolean removed;

    PDFImageState(PDFImage img) {
        image = img.image;
        bounds = new RectF(img.bounds);
        rotation = img.rotation;
        flipH = img.flipH;
        flipV = img.flipV;
        alpha = img.alpha;
        top = img.top;
        removed = img.removed;
    }

    public RectF getBounds() {
        return new RectF(bounds);
    }

    public boolean isRemoved() {
        return removed;
    }
}
