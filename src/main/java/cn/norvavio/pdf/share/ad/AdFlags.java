package cn.norvavio.pdf.share.ad;

/**
 * State shared by the ad scenes of the app.
 */
public final class AdFlags {
    /**
     * An interstitial has been closed by the user in this run.
     */
    public static volatile boolean interstitialClosed;

    private AdFlags() {
    }
}
