package cn.norvavio.pdf.editor.module.fillsign.core;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.editor.feature.fill.sign.FillSignManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.PageLocator;
import cn.norvavio.pdf.viewer.reader.layout.page.PageItem;

/**
 * Draws the items placed by fill and sign over their pages, and a frame around the selected one.
 */
public class FillSignLayer {
    private final PDFRenderView_Logic view;
    private final PageLocator locator;
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FillItem selected;

    public FillSignLayer(PDFRenderView_Logic view) {
        this.view = view;
        this.locator = view.getReadMgrExpand().getPageLocator();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFF2196F3);
        framePaint.setStrokeWidth(view.getResources().getDisplayMetrics().density);
        framePaint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
    }

    public PageLocator getLocator() {
        return locator;
    }

    public FillItem getSelected() {
        return selected;
    }

    public void setSelected(FillItem item) {
        selected = item;
        view.invalidate();
    }

    /** The item's frame on the view, or null when its page is not laid out. */
    public RectF getViewRect(FillItem item) {
        PageItem page = locator.getPage(item.getPageNum());
        return page == null ? null : locator.toViewRect(page, item.getRect());
    }

    /** The topmost item at the view point, or null. */
    public FillItem findAt(float x, float y) {
        java.util.List<FillItem> items = FillSignManager.getInstance().getPendingQueue().getItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            RectF rect = getViewRect(items.get(i));
            if (rect != null) {
                rect.inset(-8, -8);
                if (rect.contains(x, y)) {
                    return items.get(i);
                }
            }
        }
        return null;
    }

    public void draw(Canvas canvas, Rect dirtyRect) {
        for (FillItem item : FillSignManager.getInstance().getPendingQueue().getItems()) {
            PageItem page = locator.getPage(item.getPageNum());
            if (page != null && (dirtyRect == null || RectF.intersects(page.viewRect, new RectF(dirtyRect)))) {
                item.draw(canvas, page.viewRect, page.getScale(), itemPaint);
            }
        }
        if (selected != null && FillSignManager.getInstance().getPendingQueue().getItems().contains(selected)) {
            RectF rect = getViewRect(selected);
            if (rect != null) {
                rect.inset(-4, -4);
                canvas.drawRect(rect, framePaint);
            }
        }
    }
}
