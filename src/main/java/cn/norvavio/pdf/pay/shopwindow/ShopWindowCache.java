/*
 * Loads the shop window payload for a window type from a local cache file or, when that copy is
 * missing, too old or unusable, from the shop window server. readCachedData accepts an entry only
 * if its download time lies within cacheDurationMs of now. Otherwise fetchData and refreshCache
 * build a query from the session cookie, language, version, channel, country and device id, then
 * parse the JSON into a ShopWindowResponse. They store that response with the current time through
 * ShopWindowStorage. fetchData returns the result, refreshCache only updates the file, and the VIP
 * helpers fix the type to "PDF_vip".
 */
package cn.norvavio.pdf.pay.shopwindow;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.StringUtils;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.data.DataManager;
import cn.norvavio.pdf.share.language.LanguageUtil;
import cn.norvavio.pdf.share.util.ContextUtil;
import cn.norvavio.pdf.share.util.ResourceUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

public final class ShopWindowCache {
    /**
     * Base server address joined with a path from the app's string resources; both URLs are built
     * once when the class loads, so ResourceUtils must already work at that point.
     */
    private static final String payUrl = "https://shopwindow-server.example" + ResourceUtils.getString(R.string.shop_window_pay_url);

    private static final String trialUrl = "https://shopwindow-server.example" + ResourceUtils.getString(R.string.shop_window_trail_num);

    // cached data older than one day is fetched again
    private static long cacheDurationMs = 1000 * 60 * 60 * 24;

    /**
     * Persisted wrapper that pairs the parsed response with its download time in milliseconds,
     * which readCachedData compares against the current time.
     */
    public static class CacheEntry implements Serializable {
        private static final long serialVersionUID = 4769795286914336677L;

        @Expose @SerializedName("shop_window_pay_data")
        public ShopWindowResponse serverData;

        @Expose @SerializedName("downloadTime")
        public long downloadTime;
    }

    /**
     * Reads the stored entry with no age check. Returns null when there is no entry or the
     * response fails isValid; otherwise returns the stored response, which is itself null when the
     * entry holds none.
     */
    public static ShopWindowResponse getValidVipData() {
        String where = "PDF_vip";
        ShopWindowStorage storage = new ShopWindowStorage();
        CacheEntry ret = storage.getShopWindowData(where);
        if (ret != null) {
            ShopWindowResponse response = ret.serverData;
            if (response != null) {
                if (!response.isValid()) {
                    return null;
                }
            }
        } else {
            return null;
        }

        return ret.serverData;
    }

    public static void refreshVipData() {
        String where = "PDF_vip";
        refreshCache(where);
    }

    private static ShopWindowResponse readCachedData(String where) {
        ShopWindowResponse response = null;
        ShopWindowStorage storage = new ShopWindowStorage();
        CacheEntry ret = storage.getShopWindowData(where);
        if (ret != null) {
            // Because of Math.abs, a download time up to a day in the future also counts as fresh.
            // For example, a download 23 hours ago gives 82,800,000 < 86,400,000, so the cached
            // data is used.
            if (Math.abs(System.currentTimeMillis() - ret.downloadTime) < cacheDurationMs) {
                response = ret.serverData;
            }
        }
        return response;
    }

    public static ShopWindowResponse getVipData() {
        String where = "PDF_vip";
        return fetchData(where);
    }

    /**
     * Follows the same request path as fetchData but discards the result; nothing is requested
     * while a fresh, valid copy exists.
     */
    protected static void refreshCache(String where) {
        ShopWindowResponse ret = readCachedData(where);

        if (ret == null || !ret.isValid()) {
            try {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Cookie", "wps_sid=" + DataManager.getInstance().getWpsSid());
                String version = DataManager.getInstance().getVersion();
                String channel = DataManager.getInstance().getChannel();
                String country = Locale.getDefault().getCountry();
                String deviceId = ContextUtil.getDeviceId();

                // Query values are inserted as they are, with no URL encoding in this code; their
                // order must match the placeholders.
                String urlPath = StringUtils.format("?type=%s&app_code=%s&lang=%s&version=%s&channel=%s&country=%s&device_id=%s",
                        where,
                        "pdf_scanner",
                        LanguageUtil.getLanguage(AppContext.getContext()),
                        version,
                        channel,
                        country,
                        deviceId);
                urlPath = payUrl + urlPath;
                // Any exception from the request, parsing or saving is caught below and only
                // printed, leaving the previous file in place.
                String data = DataManager.getInstance().httpGet(urlPath, headers);

                // The reply is stored even when it fails isValid, with a new timestamp; it is
                // requested again on the next call because validity is checked after reading.
                ShopWindowResponse response = DataManager.getInstance().fromJson(data, ShopWindowResponse.class);

                CacheEntry cacheEntry = new CacheEntry();
                cacheEntry.serverData = response;
                cacheEntry.downloadTime = System.currentTimeMillis();

                ShopWindowStorage savingStorage = new ShopWindowStorage();
                savingStorage.saveShopWindowData(cacheEntry, where);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the cached response when it is fresh and valid. Otherwise it requests a new one and
     * returns it whether or not it passes isValid. If the request or parsing throws, it returns
     * what readCachedData gave, which is then null or invalid.
     */
    public static ShopWindowResponse fetchData(final String where) {
        ShopWindowResponse ret = readCachedData(where);

        if (ret == null || !ret.isValid()) {
            try {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Cookie", "wps_sid=" + DataManager.getInstance().getWpsSid());
                String version = DataManager.getInstance().getVersion();
                String channel = DataManager.getInstance().getChannel();
                String country = Locale.getDefault().getCountry();
                String deviceId = ContextUtil.getDeviceId();

                String urlPath = StringUtils.format("?type=%s&app_code=%s&lang=%s&version=%s&channel=%s&country=%s&device_id=%s",
                        where,
                        "pdf_scanner",
                        LanguageUtil.getLanguage(AppContext.getContext()),
                        version,
                        channel,
                        country,
                        deviceId);
                urlPath = payUrl + urlPath;
                String data = DataManager.getInstance().httpGet(urlPath, headers);

                ShopWindowResponse response = DataManager.getInstance().fromJson(data, ShopWindowResponse.class);
                // Assigned before saving, so a failure while writing the cache still returns the
                // downloaded response.
                ret = response;

                CacheEntry cacheEntry = new CacheEntry();
                cacheEntry.serverData = response;
                cacheEntry.downloadTime = System.currentTimeMillis();

                ShopWindowStorage savingStorage = new ShopWindowStorage();
                savingStorage.saveShopWindowData(cacheEntry, where);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
