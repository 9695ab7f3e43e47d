package cn.norvavio.pdf.viewer.reader.text.selection;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.select.PageText;
import cn.norvavio.moffice.pdf.core.select.SelectionAnchor;
import cn.norvavio.moffice.pdf.core.shared.page.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.PageLocator;
import cn.norvavio.pdf.viewer.reader.layout.page.PageItem;

import java.util.List;

/**
 * The text selected on the page view: a range of the characters of one page, from the start
 * anchor to the end anchor (exclusive). It is drawn over the page as a translucent band per line.
 */
public class TextSelection {
    private final PDFRenderView_Logic view;
    private final PageLocator locator;
    private final Paint paint = new Paint();
    private PageText pageText;
    private SelectionAnchor start;
    private SelectionAnchor end;

    public TextSelection(PDFRenderView_Logic view) {
        this.view = view;
        this.locator = new PageLocator(view);
        paint.setColor(0x5533B5E5);
    }

    /** Selects the word at the view point; false when there is no text there. */
    public boolean selectWordAt(float x, float y) {
        PageItem item = locator.getPageAt(x, y);
        if (item == null) {
            return false;
        }
        PDFPage page = PageCache.getInstance().getPage(item.pageIndex);
        if (page == null) {
            return false;
        }
        PageText text = textOf(page);
        float[] pt = locator.toPagePoint(item, x, y);
        int index = text.indexAt(pt[0], pt[1], 4f);
        int[] word = text.wordAt(index);
        if (word == null) {
            return false;
        }
        setRange(new SelectionAnchor(item.pageIndex, word[0]), new SelectionAnchor(item.pageIndex, word[1]));
        return true;
    }

    private PageText textOf(PDFPage page) {
        if (pageText == null || pageText.getPageNum() != page.getPageNum()) {
            pageText = PageText.of(page);
        }
        return pageText;
    }

    public void setRange(SelectionAnchor start, SelectionAnchor end) {
        this.start = start;
        this.end = end;
        view.invalidate();
    }

    public boolean hasRange() {
        return start != null && end != null && start.index != end.index;
    }

    public SelectionAnchor getStart() {
        return start;
    }

    public SelectionAnchor getEnd() {
        return end;
    }

    /** The page of the selection (from 1), or 0 without one. */
    public int getPageIndex() {
        return start == null ? 0 : start.pageNum;
    }

    /** The id markups take for the selected characters (see SelectionAnchor.toSelectionId). */
    public long getSelectionId() {
        return hasRange() ? SelectionAnchor.toSelectionId(start, end) : -1;
    }

    public String getText() {
        PDFPage page = hasRange() ? PageCache.getInstance().getPage(start.pageNum) : null;
        if (page == null) {
            return "";
        }
        return textOf(page).getText(Math.min(start.index, end.index), Math.max(start.index, end.index));
    }

    /** The rects of the selected lines in page points. */
    public List<RectF> getPageRects() {
        PDFPage page = hasRange() ? PageCache.getInstance().getPage(start.pageNum) : null;
        if (page == null) {
            return java.util.Collections.emptyList();
        }
        return textOf(page).getLineRects(Math.min(start.index, end.index), Math.max(start.index, end.index));
    }

    /** Where the selection is on the view; empty without one. */
    public RectF getBounds() {
        RectF bounds = new RectF();
        PageItem item = hasRange() ? locator.getPage(start.pageNum) : null;
        if (item == null) {
            return bounds;
        }
        for (RectF rect : getPageRects()) {
            bounds.union(locator.toViewRect(item, rect));
        }
        return bounds;
    }

    public void clear() {
        start = null;
        end = null;
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        PageItem item = hasRange() ? locator.getPage(start.pageNum) : null;
        if (item == null) {
            return;
        }
        for (RectF rect : getPageRects()) {
            canvas.drawRect(locator.toViewRect(item, rect), paint);
        }
    }
}
