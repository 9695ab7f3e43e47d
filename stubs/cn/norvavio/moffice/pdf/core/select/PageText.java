// Stands in for the PDF engine's page text layout: the characters of a page with their boxes (PDFBox).
package cn.norvavio.moffice.pdf.core.select;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The text of one page in reading order, one box per character in page points (top-left
 * origin, as shown). Word and line breaks are characters without a box (null).
 */
public class PageText {
    private final int pageNum;
    private final StringBuilder text = new StringBuilder();
    private final List<RectF> boxes = new ArrayList<>();

    private PageText(int pageNum) {
        this.pageNum = pageNum;
    }

    public static PageText of(PDFPage page) {
        PageText pageText = new PageText(page.getPageNum());
        synchronized (page.getDocument()) {
            try {
                new Collector(pageText).collect(page);
            } catch (IOException | RuntimeException e) {
                pageText.text.setLength(0);
                pageText.boxes.clear();
            }
        }
        return pageText;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int length() {
        return text.length();
    }

    public String getText(int start, int end) {
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(start, Math.min(end, text.length()));
        return text.substring(start, end).trim();
    }

    public RectF getBox(int index) {
        return index >= 0 && index < boxes.size() ? boxes.get(index) : null;
    }

    /** The character whose box holds the point, else the nearest one within slop; -1 if none. */
    public int indexAt(float x, float y, float slop) {
        int best = -1;
        float bestDistance = slop;
        for (int i = 0; i < boxes.size(); i++) {
            RectF box = boxes.get(i);
            if (box == null) {
                continue;
            }
            if (box.contains(x, y)) {
                return i;
            }
            float dx = Math.max(Math.max(box.left - x, 0), x - box.right);
            float dy = Math.max(Math.max(box.top - y, 0), y - box.bottom);
            float distance = (float) Math.hypot(dx, dy);
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    /** Start (inclusive) and end (exclusive) of the word around a character. */
    public int[] wordAt(int index) {
        if (index < 0 || index >= text.length()) {
            return null;
        }
        int start = index;
        while (start > 0 && boxes.get(start - 1) != null && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        int end = index + 1;
        while (end < text.length() && boxes.get(end) != null && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        return new int[]{start, end};
    }

    /** One rect per line of the range start..end (end exclusive), in page points. */
    public List<RectF> getLineRects(int start, int end) {
        List<RectF> rects = new ArrayList<>();
        RectF line = null;
        for (int i = Math.max(0, start); i < Math.min(end, boxes.size()); i++) {
            RectF box = boxes.get(i);
            if (box == null) {
                continue;
            }
            if (line != null && box.top < line.bottom - line.height() / 2 && box.left >= line.left - 1) {
                line.union(box);
            } else {
                line = new RectF(box);
                rects.add(line);
            }
        }
        return rects;
    }

    private static final class Collector extends PDFTextStripper {
        private final PageText out;

        Collector(PageText out) {
            this.out = out;
            setSortByPosition(true);
        }

        void collect(PDFPage page) throws IOException {
            setStartPage(page.getPageNum());
            setEndPage(page.getPageNum());
            getText(page.getDocument().getPDDocument());
        }

        @Override
        protected void writeString(String string, List<TextPosition> positions) {
            for (TextPosition p : positions) {
                String unicode = p.getUnicode();
                RectF box = new RectF(p.getXDirAdj(), p.getYDirAdj() - p.getHeightDir(),
                        p.getXDirAdj() + p.getWidthDirAdj(), p.getYDirAdj());
                for (int i = 0; i < unicode.length(); i++) {
                    out.text.append(unicode.charAt(i));
                    out.boxes.add(box);
                }
            }
        }

        @Override
        protected void writeWordSeparator() {
            out.text.append(' ');
            out.boxes.add(null);
        }

        @Override
        protected void writeLineSeparator() {
            out.text.append('\n');
            out.boxes.add(null);
        }
    }
}
