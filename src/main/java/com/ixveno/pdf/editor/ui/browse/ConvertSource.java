package com.ixveno.pdf.editor.ui.browse;

/**
 * Where conversions from the convert document list come from, for the status screen and the
 * paywall.
 */
final class ConvertSource {
    private ConvertSource() {
    }

    static String getOrigin() {
        return "convert_file_list";
    }

    static String getFuncType() {
        return "convert";
    }
}
