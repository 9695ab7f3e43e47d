package cn.norvavio.pdf.share.tools.text;

import cn.norvavio.base.util.PathUtils;

/**
 * Text as it may be reported: a path or name is replaced by a stable key (MD5 hex), so reports
 * can tell documents apart without naming them.
 */
public final class TextConverter {
    private TextConverter() {
    }

    public static String convert(String text) {
        return text == null ? "" : PathUtils.encode(text);
    }
}
