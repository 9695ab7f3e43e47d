package cn.norvavio.pdf.viewer.saveas.cover;

/** The text of a cover page, the link it opens, and its font size in points / 2. */
public class CoverItem {
    public final String text;
    public final String url;
    public final int size;

    public CoverItem(String text, String url, int size) {
        this.text = text;
        this.url = url;
        this.size = size;
    }
}
