package cn.norvavio.pdf.converter.library;

/**
 * Marks the steps of a conversion in the converter's log (event "converter"): a step begins, or
 * fails with a reason.
 */
public final class ConvertTracer {
    private ConvertTracer() {
    }

    public static void begin(String step) {
        ConvertLogger.logState(step);
    }

    public static void fail(String step, String reason) {
        ConvertLogger.logError(step, reason);
    }
}
