package com.ixveno.pdf.editor.home;

import android.content.Context;
import android.os.Bundle;

import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.database.report.ReportStatus;
import cn.norvavio.pdf.share.manager.Analytics;

import pdf.scanner.pro.R;

public final class CloudSettingsReporter {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static CloudSettingsReporter inspector = new CloudSettingsReporter();

    private CloudSettingsReporter() {

    }

    public static CloudSettingsReporter getInstance() {
        return inspector;
    }

    public void reset(Context ctx) {
    }

    public void reportCloudSettings(Context ctx) {
        Bundle bundle = new Bundle();
        // Each cloud flag is sent as the localized on/off label text, so the logged values follow
        // the device language.
        bundle.putString("cloudDropbox", ctx.getResources().getString(ShareConfig.getInstance().isDropboxOn() ? R.string.als_settings_label_on : R.string.als_settings_label_off));
        bundle.putString("cloudGoogleDrive", ctx.getResources().getString(ShareConfig.getInstance().isGoogleDriveOn() ? R.string.als_settings_label_on : R.string.als_settings_label_off));
        bundle.putString("cloudOneDrive", ctx.getResources().getString(ShareConfig.getInstance().isOneDriveOn() ? R.string.als_settings_label_on : R.string.als_settings_label_off));
        Analytics.logEvent("settings", bundle);

        // Unlike the cloud flags, the report status is passed to logLabel as a resource id, not as
        // text.
        int id = !ReportStatus.isEnabled(ctx) ? R.string.als_settings_label_off : R.string.als_settings_label_on;
        Analytics.logLabel("settings", "label", id);
    }
}
