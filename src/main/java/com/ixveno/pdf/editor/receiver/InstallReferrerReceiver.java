/*
 * Receives the install referrer broadcast and reads the "referrer" extra as an &-separated list of
 * key=value pairs. parseReferrer turns that list into a JSONObject, and onReceive takes its
 * utm_source value. routeInstallSource stores the source in ShareConfig and, for a fixed set of
 * known sources, logs an install event through PermissionManager with a group code and an event
 * name. A missing extras bundle, an empty referrer or a missing utm_source ends the handling
 * quietly, without storing anything.
 */
package com.ixveno.pdf.editor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.manager.PermissionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallReferrerReceiver extends BroadcastReceiver {

    /**
     * Example: "utm_source=radar&utm_medium=x" becomes {utm_source: radar, utm_medium: x}. Pieces
     * without '=' are skipped, and so is "a=" because split drops the trailing empty value. For
     * "a=b=c" only a→b is kept. A repeated key keeps its last value because put overwrites. Values
     * are taken as they are, with no URL decoding.
     */
    private JSONObject parseReferrer(String referrer) {
        JSONObject jsonObject = new JSONObject();
        String[] referString = referrer.split("&");
        int length = referString.length;
        for (int i = 0; i < length; i++) {
            String[] split = referString[i].split("=");
            int splitLength = split.length;
            for (int j = 0; j < splitLength; j++) {
                try {
                    if (split.length >= 2) {
                        jsonObject.put(split[0], split[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    private void routeInstallSource(String source) {
        // The source is stored before matching, so an unknown source is still recorded even though
        // it logs no event.
        ShareConfig.getInstance().setUtmSource(source);
        // Matching is exact and case-sensitive. The source is never null here, because getString
        // in onReceive throws when the key is absent.
        if (source.equals("WPSPDFhome")) {
            // The first argument groups the events: 204 for the three WPSPDF sources, 205 for the
            // three Fill sources, and 209 to 211 for the rest.
            PermissionManager.getInstance().logEvent(204, "pdfhomeinstall");
        } else if (source.equals("WPSPDFtool")) {
            PermissionManager.getInstance().logEvent(204, "pdftoolinstall");
        } else if (source.equals("WPSPDFtoolPage")) {
            PermissionManager.getInstance().logEvent(204, "pdftoolpageinstall");
        } else if (source.equals("Fillhome")) {
            PermissionManager.getInstance().logEvent(205, "fillhomeinstall");
        } else if (source.equals("Filldoc")) {
            PermissionManager.getInstance().logEvent(205, "filldocinstall");
        } else if (source.equals("Fillmoreapp")) {
            PermissionManager.getInstance().logEvent(205, "fillmoreappinstall");
        } else if (source.equals("wpsdec")) {
            PermissionManager.getInstance().logEvent(209, "toolsinstall");
        } else if (source.equals("wpsweboffice")) {
            PermissionManager.getInstance().logEvent(210, "webofficeinstall");
        } else if (source.equals("webtools")) {
            PermissionManager.getInstance().logEvent(211, "webtoolsinstall");
        } else if (source.equals("radar")) {
            PermissionManager.getInstance().logEvent(211, "wpsradar");
        } else if (source.equals("wpswebsite")) {
            PermissionManager.getInstance().logEvent(211, "wpswebsite");
        } else if (source.equals("menuedit")) {
            PermissionManager.getInstance().logEvent(211, "wpsmenu");
        } else if (source.equals("topedit")) {
            PermissionManager.getInstance().logEvent(211, "wpsedittop");
        } else if (source.equals("boardedit")) {
            PermissionManager.getInstance().logEvent(211, "wpseditdown");
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are ignored.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String referrer = extras.getString("referrer");

        if (TextUtils.isEmpty(referrer)) {
            return;
        }

        JSONObject jsonObject = parseReferrer(referrer);
        try {
            // If utm_source is absent, getString throws JSONException. The handler below catches
            // it, so routing is skipped, including the ShareConfig update.
            String utm_source = jsonObject.getString("utm_source");
            routeInstallSource(utm_source);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
