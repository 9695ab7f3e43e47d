// Stands in for the native image library (document edge detection, perspective crop): edges are the
// whole frame, crop takes the corners' bounding box, rotation is a real Bitmap rotation.
package com.wps.ai.cvexport;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class KAICvCore {

    private static boolean loaded;

    private KAICvCore() {
    }

    /**
     * Loads the library (nothing to load here); true when it can be used.
     */
    public static boolean dynamicLoadLibrary(String path) {
        loaded = true;
        return true;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * The document's corners in the picture (x0,y0 top-left, clockwise): the whole frame.
     */
    public static float[] detectEdges(Bitmap bitmap) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        return new float[]{0, 0, w, 0, w, h, 0, h};
    }

    /**
     * The part of the picture inside the corners (their bounding box).
     */
    public static Bitmap crop(Bitmap bitmap, float[] corners) {
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = 0, bottom = 0;
        for (int i = 0; i < 8; i += 2) {
            left = Math.min(left, corners[i]);
            right = Math.max(right, corners[i]);
            top = Math.min(top, corners[i + 1]);
            bottom = Math.max(bottom, corners[i + 1]);
        }
        int x = Math.max(0, (int) left);
        int y = Math.max(0, (int) top);
        int w = Math.min(bitmap.getWidth(), (int) Math.ceil(right)) - x;
        int h = Math.min(bitmap.getHeight(), (int) Math.ceil(bottom)) - y;
        if (w <= 0 || h <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
