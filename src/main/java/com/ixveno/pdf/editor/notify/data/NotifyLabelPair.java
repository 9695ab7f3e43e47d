/*
 * Immutable pair of two strings: getFirst returns the constructor's first argument and getSecond
 * its second.
 */
package com.ixveno.pdf.editor.notify.data;

public class NotifyLabelPair {

    private final String second;

    private final String first;

    public NotifyLabelPair(String first, String second) {
        // The fields are stored crosswise here and read back crosswise in the getters, so the two
        // swaps cancel out.
        this.second = first;
        this.first = second;
    }

    public String getSecond() {
        return first;
    }

    public String getFirst() {
        return second;
    }
}
