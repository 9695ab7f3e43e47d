package cn.norvavio.pdf.share.state;

/**
 * Flags of this run of the app that screens leave for each other (the home screen reads them when
 * it comes back).
 */
public class ShareFlags {
    /** The reader was opened at least once. */
    public static volatile boolean editorStarted;
    /** The open document came from the scanner. */
    public static volatile boolean fromScan;
    /** A document was changed, so the file lists should reload. */
    public static volatile boolean documentChanged;
}
