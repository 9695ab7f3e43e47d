package cn.norvavio.pdf.viewer.reader.navigation.request;

/**
 * Where the page view should go: a 1-based page and, by mode, an offset into it.
 */
public abstract class PageRequest {
    protected int page = 1;
    protected int offset;

    public int getPage() {
        return page;
    }

    public int getOffset() {
        return offset;
    }

    public static class Builder<T extends PageRequest> {
        protected final T request;

        protected Builder(T request) {
            this.request = request;
        }

        /** Sets the page and returns the request being built. */
        public PageRequest setPage(int page) {
            request.page = page;
            return request;
        }

        public T build() {
            return request;
        }
    }
}
