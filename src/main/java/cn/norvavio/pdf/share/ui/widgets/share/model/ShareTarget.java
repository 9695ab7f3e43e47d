package cn.norvavio.pdf.share.ui.widgets.share.model;

import android.graphics.drawable.Drawable;

/**
 * An app (one of its activities) that a file or a link can be shared to.
 */
public class ShareTarget {
    private final String packageName;
    private final String activityName;
    private final CharSequence label;
    private final Drawable icon;

    public ShareTarget(String packageName, String activityName, CharSequence label, Drawable icon) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.label = label;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
