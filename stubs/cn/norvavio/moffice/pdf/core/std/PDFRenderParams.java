// Stands in for the PDF engine's render request: the target Bitmap, the page-to-pixel matrix and flags.
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

public class PDFRenderParams {
    public final Bitmap bitmap;
    /** Maps page points (top-left origin, as the page is shown) to bitmap pixels. */
    public final Matrix matrix;
    /** Bitmap area to paint, or null for the whole bitmap. */
    public final Rect clip;
    /** Inverts the colours of the painted area. */
    public final boolean nightMode;
    /** Leaves the page's annotations out. */
    public final boolean skipAnnotations;

    private PDFRenderParams(Bitmap bitmap, Matrix matrix, Rect clip, boolean nightMode, boolean skipAnnotations) {
        this.bitmap = bitmap;
        this.matrix = matrix;
        this.clip = clip;
        this.nightMode = nightMode;
        this.skipAnnotations = skipAnnotations;
    }

    public static PDFRenderParams obtain(Bitmap bitmap, Matrix matrix, Rect clip, boolean nightMode, boolean skipAnnotations) {
        return new PDFRenderParams(bitmap, matrix == null ? new Matrix() : matrix, clip, nightMode, skipAnnotations);
    }
}
