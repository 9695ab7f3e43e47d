// Stands in for the S2S ad SDK's helpers: parses a bid answer, builds the follow-up request config
// of a bid, keeps the eCPM of placements and the local ad cache stamp.
package com.wps.overseaad.s2s.util;

import cn.norvavio.moffice.ads.s2s.model.BidResponse;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class S2SUtils {
    private static final Map<String, Float> ECPMS = new ConcurrentHashMap<>();
    private static volatile long cacheUpdatedAt;

    private S2SUtils() {
    }

    public static void updateAdLocalCache() {
        cacheUpdatedAt = System.currentTimeMillis();
    }

    public static long getCacheUpdatedAt() {
        return cacheUpdatedAt;
    }

    public static BidResponse parseServerAdJson(String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            return new Gson().fromJson(json, BidResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFBBiddingConfigFromJson(String format, String placementId, String payload, float ecpm,
                                                    String extra) {
        try {
            return new JSONObject().put("format", format).put("placement_id", placementId)
                    .put("payload", payload).put("ecpm", ecpm).put("source", "facebook").put("extra", extra).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void setEcpm(String placementId, float ecpm) {
        if (placementId != null) ECPMS.put(placementId, ecpm);
    }

    public static Float getEcpm(String placementId) {
        return placementId == null ? null : ECPMS.get(placementId);
    }
}
