package cn.norvavio.pdf.viewer.saveas.cover;

/** The image of a cover page (an asset) and the links under it. */
public class CoverLink {
    public final String image;
    public final String url;
    public final String memberUrl;

    public CoverLink(String image, String url, String memberUrl) {
        this.image = image;
        this.url = url;
        this.memberUrl = memberUrl;
    }
}
