/*
 * Plain holder for a search query: a keyword search (useKeyword true, type 0), a typed search
 * without a keyword flag, or a count-only form with a null keyword. count defaults to 1. Every
 * other constructor delegates to the four-argument one, which sets all fields.
 */
package cn.norvavio.pdf.editor.search;

public class SearchRequest {
    public SearchRequest(int type, String keyword) {
        this(false, type, keyword, 1);
    }

    public SearchRequest(String keyword) {
        this(true, 0, keyword, 1);
    }

    public SearchRequest(boolean useKeyword, int type, String keyword, int count) {
        this.type = type;
        this.keyword = keyword;
        this.useKeyword = useKeyword;
        this.count = count;
    }

    public SearchRequest(boolean useKeyword, int count) {
        this(useKeyword, 0, null, count);
    }

    public int type;
    public String keyword;
    public boolean useKeyword;
    public int count;
}
