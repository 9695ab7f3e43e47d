package cn.norvavio.pdf.converter.library;

/**
 * Marks the steps of a conversion in the converter's log (event "converter"): a step begins, or
 * fails with a reason.
 */
public final class ConvertTracker {
    private ConvertTracker() {
    }

    public static void start(String step) {
        ConvertLogger.logState(step);
    }

    public static void fail(String step, String reason) {
        ConvertLogger.logError(step, reason);
    }
}
