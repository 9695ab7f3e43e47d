// Stands in for the ad SDK's server-to-server native adapter and its ad (html, gif, video or image
// creatives for the splash page).
package com.mopub.nativeads;

public class KS2SEventNative extends CustomEventNative {
    public static class S2SNativeAd extends StaticNativeAd {
        private String adShowType = "image";
        private String mainHtmlData;
        private int renderFormat;

        public String getAdShowType() { return adShowType; }

        public void setAdShowType(String type) { adShowType = type; }

        public String getMainHtmlData() { return mainHtmlData; }

        public void setMainHtmlData(String html) { mainHtmlData = html; }

        public int getRenderFormat() { return renderFormat; }

        public void setRenderFormat(int format) { renderFormat = format; }

        /** The extension of url's path (".gif", ".mp4"...), or "" when it has none. */
        public String getSegment(String url) {
            if (url == null) return "";
            String path = url;
            int q = path.indexOf('?');
            if (q >= 0) path = path.substring(0, q);
            int dot = path.lastIndexOf('.');
            return dot >= 0 && dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        }
    }
}
