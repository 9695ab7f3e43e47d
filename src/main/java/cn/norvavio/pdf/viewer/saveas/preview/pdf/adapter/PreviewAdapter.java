package cn.norvavio.pdf.viewer.saveas.preview.pdf.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** Previews of the save-as screen. */
public class PreviewAdapter {

    /** Draws the preview of the trial cover page: its text centred on a white page. */
    public static class CoverTask {
        public Bitmap draw(String text, int width, int height) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(width / 16f);
            paint.setTextAlign(Paint.Align.CENTER);
            new Canvas(bitmap).drawText(text, width / 2f, height / 2f, paint);
            return bitmap;
        }
    }
}
