package cn.norvavio.pdf.editor.sign.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad the user signs on with a finger. getSignature() gives the strokes cut to their bounds.
 */
public class SignPadView extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignPadView(Context context) {
        super(context);
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                // A dot for a tap.
                path.lineTo(event.getX() + 0.1f, event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public boolean isEmpty() {
        return path.isEmpty();
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    /** The strokes on a clear background, cut to their bounds; null when nothing was drawn. */
    public Bitmap getSignature() {
        if (path.isEmpty()) {
            return null;
        }
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float pad = paint.getStrokeWidth();
        int width = (int) Math.ceil(bounds.width() + 2 * pad);
        int height = (int) Math.ceil(bounds.height() + 2 * pad);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(pad - bounds.left, pad - bounds.top);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
