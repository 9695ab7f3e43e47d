package cn.norvavio.pdf.editor.typewriter;

/**
 * Keeps the last FontSizeState while the app runs.
 */
public class FontSizeCache {
    private static FontSizeState state;

    public static FontSizeState get() {
        return state;
    }

    public static void set(FontSizeState value) {
        state = value;
    }
}
