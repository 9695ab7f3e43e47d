package cn.norvavio.pdf.share.util.action;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.common.dialog.MessageDialog;
import cn.norvavio.pdf.share.util.PreferenceUtils;

/**
 * The app's share actions: the entries other apps share a PDF into ("Edit PDF", "Fill & Sign",
 * ...), each an activity alias of the launcher page. An action is performed by starting its
 * alias; a one-time guide tells the user that the entry exists (a tool opened in the app shows it
 * as a tip).
 */
public final class ShareActionUtils {
    /** The result of a guide handled by {@link #handle}. */
    public interface ActionCallback {
        /** The user chose to go on; {@code jumpTask} performs the action. */
        void onAction(Runnable jumpTask);

        void onCloseClick();
    }

    private static final String GUIDE_KEY = "share_action_guide_shown_";

    private ShareActionUtils() {
    }

    /**
     * The alias of an action, named in the manifest's package: "edit" is ".pdf2edit"; names like
     * "pdf2word" are aliases already.
     */
    private static ComponentName component(Context context, String action) {
        String name;
        switch (action) {
            case "edit": name = "pdf2edit"; break;
            case "fillform": name = "pdf2fill"; break;
            case "annotate": name = "pdf2annotate"; break;
            case "sign": name = "pdf2sign"; break;
            case "read": name = "pdf2read"; break;
            default: name = action;
        }
        return new ComponentName(context.getPackageName(), "com.ixveno.pdf.editor." + name);
    }

    /** Whether this build has the action's entry and it is enabled. */
    public static boolean isActionAvailable(Context context, String action) {
        if (action == null) return false;
        ComponentName component = component(context, action);
        try {
            context.getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return context.getPackageManager().getComponentEnabledSetting(component)
                != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    /**
     * Shows the action's one-time tip (its guide message) when it was not shown yet; the entry is
     * not started, the tool is open already.
     */
    public static void performAction(Activity activity, String refer, String action, Bundle extras) {
        if (shouldShowGuide(activity, action)) {
            showGuide(activity, action, (Runnable) null, null);
        }
    }

    /** Opens the action's entry with the document the activity shows (its intent data). */
    private static void startAction(Activity activity, String refer, String action, Bundle extras) {
        if (!isActionAvailable(activity, action)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW).setComponent(component(activity, action))
                .putExtra("pdf_refer", refer);
        if (activity.getIntent() != null && activity.getIntent().getData() != null) {
            intent.setDataAndType(activity.getIntent().getData(), "application/pdf")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (extras != null) intent.putExtras(extras);
        activity.startActivity(intent);
    }

    public static boolean shouldShowGuide(Context context, String action) {
        return isActionAvailable(context, action)
                && !PreferenceUtils.getInstance().getBoolean(GUIDE_KEY + action, false);
    }

    /** Shows the action's guide once; its button performs the action. */
    public static void showGuide(Activity activity, String refer, String action, Bundle extras) {
        showGuide(activity, action, () -> startAction(activity, refer, action, extras), null);
    }

    /**
     * Shows the feature's guide when it was not shown yet, else performs it at once through the
     * callback.
     */
    public static void handle(Activity activity, String source, String feature, ActionCallback callback) {
        Runnable jumpTask = () -> startAction(activity, source, feature, null);
        if (!shouldShowGuide(activity, feature)) {
            callback.onAction(jumpTask);
            return;
        }
        showGuide(activity, feature, () -> callback.onAction(jumpTask), callback::onCloseClick);
    }

    private static void showGuide(Activity activity, String action, Runnable go, Runnable close) {
        if (activity.isFinishing()) return;
        PreferenceUtils.getInstance().putBoolean(GUIDE_KEY + action, true);
        CharSequence label;
        try {
            label = activity.getPackageManager().getActivityInfo(component(activity, action), 0)
                    .loadLabel(activity.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            label = action;
        }
        MessageDialog.create(activity, label, activity.getString(R.string.found_share_action_guide, label), 0)
                .showCloseIcon()
                .setOnCloseListener((d, w) -> {
                    d.dismiss();
                    if (close != null) close.run();
                })
                .setPositiveButton(activity.getString(R.string.found_share_action_go), (d, w) -> {
                    d.dismiss();
                    if (go != null) go.run();
                })
                .show();
    }
}
