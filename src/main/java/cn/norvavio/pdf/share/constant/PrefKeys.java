package cn.norvavio.pdf.share.constant;

/**
 * Keys of values kept in the app's preferences.
 */
public final class PrefKeys {

    /** When the rating guide was last shown, in epoch milliseconds. */
    public static final String LAST_COMMENT_SHOW_TIME = "last_comment_show_time";

    private PrefKeys() {
    }
}
