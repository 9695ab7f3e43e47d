package cn.norvavio.pdf.viewer.reader.navigation.request;

/**
 * A page request in scroll mode. Flag 2 puts the top of the page at the top of the view.
 */
public class ScrollPageRequest extends PageRequest {
    public static final int FLAG_ALIGN_TOP = 2;

    private int flags;

    public static PageRequest.Builder<ScrollPageRequest> builder() {
        return new PageRequest.Builder<>(new ScrollPageRequest());
    }

    public ScrollPageRequest setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    public ScrollPageRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }
}
