/*
 * Read-only pairing of an Android drawable with a text label; nothing in the class assigns either
 * field.
 */
package cn.norvavio.pdf.pay.google.billing.info;

import android.graphics.drawable.Drawable;

public class PayIcon {
    private Drawable icon;
    private String label;

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }
}
