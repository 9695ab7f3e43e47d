package cn.norvavio.pdf.viewer.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PDFRenderParams;
import cn.norvavio.pdf.viewer.common.ui.bar.ViewerCommonManager;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.core.mode.ReadingModeManager;
import cn.norvavio.pdf.viewer.pageflow.PageFlow;
import cn.norvavio.pdf.viewer.pageflow.PageFlowManager;
import cn.norvavio.pdf.viewer.reader.layout.ReaderLayoutManager;
import cn.norvavio.pdf.viewer.reader.render.cache.pool.ReaderCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing surface of the page view. It lays the pages out for the reading mode (scroll: pages
 * one under another, fitted to the width; single page: one page fitted to the view; reading mode:
 * the current page's text reflowed to the width), keeps the scroll offset and zoom, and draws the
 * pages from rendered bitmaps.
 */
public class PDFRenderView_Surface extends View {
    /** Read background mode of the night theme. */
    public static final int READ_BG_NIGHT = 16;
    public static final int READ_BG_DAY = 0;

    protected final Paint pagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    protected final Paint borderPaint = new Paint();
    protected final Paint highlightPaint = new Paint();
    protected final Paint currentHighlightPaint = new Paint();
    protected final TextPaint reflowPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /** Page rects at zoom 1 in content pixels (scroll and single page modes), index = page - 1. */
    protected final List<RectF> pageRects = new ArrayList<>();
    protected float zoom = 1f;
    protected float scrollOffsetX;
    protected float scrollOffsetY;
    protected int mode = ReadingModeManager.MODE_SCROLL;
    /** 1-based page shown in single page and reading mode. */
    protected int singlePage = 1;
    protected int readBGMode = READ_BG_DAY;
    protected StaticLayout reflowLayout;
    private int reflowLayoutPage = -1;
    private int reflowLayoutWidth = -1;
    private final RectF tmpRect = new RectF();

    public PDFRenderView_Surface(Context context) {
        this(context, null);
    }

    public PDFRenderView_Surface(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(0x33000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(0x5529B6F6);
        currentHighlightPaint.setColor(0x88FF9800);
        reflowPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    protected PDFDocument getDocument() {
        return ViewerDocumentManager.getInstance().getDocument();
    }

    protected int getPageCount() {
        PageFlow flow = PageFlowManager.getInstance().getPageFlow();
        return flow == null ? 0 : flow.getPageCount();
    }

    /** Pages of the laid-out document. */
    public int getDocumentPageCount() {
        return getPageCount();
    }

    /** Width of the 1-based page in points, as shown. */
    public float getDocumentPageWidth(int page) {
        return PageFlowManager.getInstance().getPageFlow().getWidth(page);
    }

    public int getReadBGMode() {
        return readBGMode;
    }

    public float getZoom() {
        return zoom;
    }

    public int getViewMode() {
        return mode;
    }

    /** Lays the pages out again for the current size, mode and page flow. */
    protected void relayout() {
        pageRects.clear();
        PageFlow flow = PageFlowManager.getInstance().getPageFlow();
        int width = getWidth();
        int height = getHeight();
        if (flow == null || width == 0 || height == 0) {
            invalidate();
            return;
        }
        int margin = ReaderLayoutManager.getInstance().getPageMargin();
        int gap = ReaderLayoutManager.getInstance().getPageGap();
        float top = gap;
        for (int page = 1; page <= flow.getPageCount(); page++) {
            float pw = flow.getWidth(page);
            float ph = flow.getHeight(page);
            if (mode == ReadingModeManager.MODE_SINGLE) {
                float scale = Math.min((width - 2f * margin) / pw, (height - 2f * margin) / ph);
                float w = pw * scale;
                float h = ph * scale;
                pageRects.add(new RectF((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f));
            } else {
                float w = width - 2f * margin;
                float h = ph * w / pw;
                pageRects.add(new RectF(margin, top, margin + w, top + h));
                top += h + gap;
            }
        }
        reflowLayoutPage = -1;
        clampOffsets();
        invalidate();
    }

    /** Height of all content at the current zoom, in view pixels. */
    protected float getContentHeight() {
        if (mode == ReadingModeManager.MODE_REFLOW) {
            StaticLayout layout = getReflowLayout();
            return layout == null ? 0 : layout.getHeight() + 2f * ReaderLayoutManager.getInstance().getPageMargin()
                    + ViewerCommonManager.getInstance().getBarsHeight();
        }
        if (mode == ReadingModeManager.MODE_SINGLE) {
            return getHeight() * zoom;
        }
        if (pageRects.isEmpty()) {
            return 0;
        }
        return (pageRects.get(pageRects.size() - 1).bottom + ReaderLayoutManager.getInstance().getPageGap()) * zoom;
    }

    protected void clampOffsets() {
        float maxY = Math.max(0, getContentHeight() - getHeight());
        float maxX = Math.max(0, getWidth() * zoom - getWidth());
        scrollOffsetY = Math.max(0, Math.min(scrollOffsetY, maxY));
        scrollOffsetX = Math.max(0, Math.min(scrollOffsetX, maxX));
    }

    /** Where the 1-based page is shown, in view pixels (scroll and single page modes). */
    public RectF getPageViewRect(int page, RectF out) {
        RectF r = pageRects.get(page - 1);
        out.set(r.left * zoom - scrollOffsetX, r.top * zoom - scrollOffsetY,
                r.right * zoom - scrollOffsetX, r.bottom * zoom - scrollOffsetY);
        return out;
    }

    /** The 1-based page at the view's vertical position y, or the nearest one. */
    public int getPageAt(float y) {
        if (mode != ReadingModeManager.MODE_SCROLL) {
            return singlePage;
        }
        int best = 1;
        for (int i = 0; i < pageRects.size(); i++) {
            RectF r = pageRects.get(i);
            if (r.top * zoom - scrollOffsetY <= y) {
                best = i + 1;
            }
        }
        return best;
    }

    protected StaticLayout getReflowLayout() {
        int width = getWidth() - 2 * ReaderLayoutManager.getInstance().getPageMargin();
        PDFDocument document = getDocument();
        if (document == null || width <= 0 || singlePage > document.getPageCount()) {
            return null;
        }
        if (reflowLayout == null || reflowLayoutPage != singlePage || reflowLayoutWidth != width) {
            String text = document.getPageText(singlePage).replaceAll("[ \\t]*\\r?\\n[ \\t]*(?!\\r?\\n)", " ").trim();
            reflowLayout = StaticLayout.Builder.obtain(text, 0, text.length(), reflowPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(0f, 1.3f)
                    .build();
            reflowLayoutPage = singlePage;
            reflowLayoutWidth = width;
        }
        return reflowLayout;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        relayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean night = readBGMode == READ_BG_NIGHT;
        boolean reflow = mode == ReadingModeManager.MODE_REFLOW;
        canvas.drawColor(night ? (reflow ? Color.BLACK : 0xFF202124) : (reflow ? Color.WHITE : 0xFFE8E8E8));
        PDFDocument document = getDocument();
        if (document == null || !document.isValid() || document.isPasswordRequired()) {
            return;
        }
        if (reflow) {
            drawReflow(canvas, night);
            return;
        }
        for (int page = 1; page <= pageRects.size(); page++) {
            if (mode == ReadingModeManager.MODE_SINGLE && page != singlePage) {
                continue;
            }
            RectF r = getPageViewRect(page, tmpRect);
            if (r.bottom < 0 || r.top > getHeight()) {
                continue;
            }
            drawPage(canvas, document, page, r, night);
            drawPageOverlay(canvas, page, r);
        }
    }

    private void drawPage(Canvas canvas, PDFDocument document, int page, RectF r, boolean night) {
        pagePaint.setColor(night ? Color.BLACK : Color.WHITE);
        canvas.drawRect(r, pagePaint);
        // Rendered at the width the page has at zoom 1, capped, then scaled while zoomed.
        RectF base = pageRects.get(page - 1);
        int bw = Math.max(1, Math.min(2048, Math.round(base.width())));
        int bh = Math.max(1, Math.round(base.height() * bw / base.width()));
        String key = document.getCacheKey() + page + "@" + bw + (night ? "n" : "d");
        Bitmap bitmap = ReaderCacheManager.get(key);
        if (bitmap == null) {
            PDFPage pdfPage = document.getPage(page);
            if (pdfPage == null) {
                return;
            }
            bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            Matrix matrix = new Matrix();
            matrix.setScale(bw / pdfPage.getWidth(), bh / pdfPage.getHeight());
            if (!pdfPage.render(PDFRenderParams.obtain(bitmap, matrix, null, night, false))) {
                return;
            }
            ReaderCacheManager.put(key, bitmap);
        }
        canvas.drawBitmap(bitmap, null, r, pagePaint);
        canvas.drawRect(r, borderPaint);
    }

    private void drawReflow(Canvas canvas, boolean night) {
        StaticLayout layout = getReflowLayout();
        if (layout == null) {
            return;
        }
        int margin = ReaderLayoutManager.getInstance().getPageMargin();
        reflowPaint.setColor(night ? 0xFFDDDDDD : 0xFF222222);
        canvas.save();
        // the text starts below the bars over the view
        canvas.translate(margin, margin + ViewerCommonManager.getInstance().getBarsHeight() - scrollOffsetY);
        layout.draw(canvas);
        canvas.restore();
    }

    /** Draws what belongs over a page (search matches and the like); r is the page in view pixels. */
    protected void drawPageOverlay(Canvas canvas, int page, RectF r) {
    }
}
