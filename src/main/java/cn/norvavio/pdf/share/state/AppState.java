package cn.norvavio.pdf.share.state;

/**
 * State of the home screen shared across the app.
 */
public final class AppState {

    /**
     * Preference key: scroll the home tool strip once when the home screen shows next.
     */
    public static final String KEY_TOOLS_AUTO_SCROLL = "key_tools_auto_scroll";

    /** The home key was pressed while the home screen was alive. */
    public static volatile boolean homeKeyPressed = false;

    /** The home screen exists (between its creation and its destruction). */
    public static volatile boolean mainPageAlive = false;

    private AppState() {
    }
}
