// Stands in for the S2S ad SDK's bid tracking: GETs the notify url with the auction's winner and
// loser, through the app's network layer (so only the loopback stand-in server sees it).
package com.wps.overseaad.s2s.util;

import com.mopub.network.KNetUtil;

import java.util.HashMap;
import java.util.Map;

public final class TrackingUtil {
    private TrackingUtil() {
    }

    public static void trackingBidding(String winDsp, float winEcpm, String loseDsp, float loseEcpm, String notifyUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("win_dsp", winDsp);
        params.put("win_ecpm", String.valueOf(winEcpm));
        params.put("lose_dsp", loseDsp);
        params.put("lose_ecpm", String.valueOf(loseEcpm));
        KNetUtil.getAsync(notifyUrl, params, null, null);
    }
}
