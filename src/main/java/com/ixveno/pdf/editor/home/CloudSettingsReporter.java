/*
 * Logs the on/off state of three cloud services and of the report setting to analytics. It does
 * this on demand, or each time the cloud config broadcasts a state of 1. The one shared instance
 * holds at most one receiver: reset swaps in a new one registered on the application context, and
 * unregister removes it, so calling reset twice never leaves two receivers active.
 */
package com.ixveno.pdf.editor.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.config.CloudConfig;
import cn.norvavio.pdf.share.database.report.ReportStatus;
import cn.norvavio.pdf.share.manager.Analytics;

import pdf.scanner.pro.R;

public final class CloudSettingsReporter {
    /**
     * Eager singleton created when the class loads; the private constructor keeps it the only
     * instance.
     */
    private static CloudSettingsReporter inspector = new CloudSettingsReporter();

    /**
     * Receiver currently registered with the cloud config, or null when none is.
     */
    private BroadcastReceiver receiver;

    private CloudSettingsReporter() {

    }

    public static CloudSettingsReporter getInstance() {
        return inspector;
    }

    /**
     * The cloud settings are reported each time the remote config has been fetched, until
     * unregister.
     */
    public void reset(Context ctx) {
        // Dropping the old receiver first keeps repeated reset calls from stacking duplicate
        // registrations.
        unregister(ctx);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only state 1 triggers a report; a missing extra defaults to 0 and is ignored.
                if (intent.getIntExtra(CloudConfig.EXTRA_STATE, 0) == 1) {
                    reportCloudSettings(context);
                }
            }
        };
        // Registered on the application context, and unregister uses the same kind of context, so
        // the pair matches whichever context the caller passes.
        CloudConfig.getInstance().registerReceiver(ctx.getApplicationContext(), receiver);
    }

    public void unregister(Context ctx) {
        if (receiver != null) {
            CloudConfig.getInstance().unregisterReceiver(ctx.getApplicationContext(), receiver);
            receiver = null;
        }
    }

    public void reportCloudSettings(Context ctx) {
        Bundle bundle = new Bundle();
        // Each value is the localized on/off label text, not a boolean, so the logged string
        // follows the device language.
        bundle.putString("cloudDropbox", ctx.getResources().getString(ShareConfig.getInstance().isDropboxOn() ? R.string.als_settings_label_on : R.string.als_settings_label_off));
        bundle.putString("cloudGoogleDrive", ctx.getResources().getString(ShareConfig.getInstance().isGoogleDriveOn() ? R.string.als_settings_label_on : R.string.als_settings_label_off));
        bundle.putString("cloudOneDrive", ctx.getResources().getString(ShareConfig.getInstance().isOneDriveOn() ? R.string.als_settings_label_on : R.string.als_settings_label_off));
        Analytics.logEvent("settings", bundle);

        // Logged as a separate label event that carries the resource id rather than the resolved
        // string.
        int id = !ReportStatus.isEnabled(ctx) ? R.string.als_settings_label_off : R.string.als_settings_label_on;
        Analytics.logLabel("settings", "label", id);
    }
}
