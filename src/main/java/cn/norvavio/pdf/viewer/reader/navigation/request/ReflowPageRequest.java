package cn.norvavio.pdf.viewer.reader.navigation.request;

/**
 * A page request in reading mode: the page's reflowed text, scrolled by the offset in pixels.
 */
public class ReflowPageRequest extends PageRequest {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends PageRequest.Builder<ReflowPageRequest> {
        Builder() {
            super(new ReflowPageRequest());
        }

        public Builder setOffset(int offset) {
            request.offset = offset;
            return this;
        }
    }
}
