package cn.norvavio.pdf.share.state;

/**
 * Why the home screen comes back to the front; the home screen's start-up checks read them and
 * clear them when it resumes.
 */
public final class LaunchFlags {

    /** The home screen opened a file that another app handed over. */
    public static volatile boolean fromExternal = false;

    /** The start-up checks must run again at the next resume. */
    public static volatile boolean needStartupCheck = false;

    /** The user comes back from a dialog page (a pay page) that the home screen opened. */
    public static volatile boolean fromDialog = false;

    /** The user comes back from the feedback page. */
    public static volatile boolean fromFeedback = false;

    /** The user comes back from rating the app. */
    public static volatile boolean fromRate = false;

    /** The home screen got a new intent from outside while it was in the background. */
    public static volatile boolean resumeAfterExternal = false;

    private LaunchFlags() {
    }
}
