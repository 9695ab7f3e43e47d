// Stands in for the S2S ad SDK's bid answer model (as its JSON names it).
package cn.norvavio.moffice.ads.s2s.model;

public class BidResponse {
    public BidResult bid_result;
    public float ecpm;

    public static class BidResult {
        public String format;
        public Adm adm;
        public String notify_url;
    }

    public static class Adm {
        public String placement_id;
        public String payload;
    }
}
