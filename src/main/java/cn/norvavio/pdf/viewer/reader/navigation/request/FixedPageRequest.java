package cn.norvavio.pdf.viewer.reader.navigation.request;

/**
 * A page request in single-page mode: the whole page is shown.
 */
public class FixedPageRequest extends PageRequest {

    public static PageRequest.Builder<FixedPageRequest> builder() {
        return new PageRequest.Builder<>(new FixedPageRequest());
    }
}
