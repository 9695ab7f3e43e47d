package cn.norvavio.pdf.share.ui.widgets.chooser.model;

import android.graphics.drawable.Drawable;

/**
 * An app that can send mail: the activity to start and how it shows in the chooser.
 */
public class MailAppInfo {

    private final String packageName;
    private final String className;
    private final CharSequence label;
    private final Drawable icon;

    public MailAppInfo(String packageName, String className, CharSequence label, Drawable icon) {
        this.packageName = packageName;
        this.className = className;
        this.label = label;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
