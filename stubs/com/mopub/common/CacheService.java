// Stands in for the ad SDK's disk cache of creatives: the path a url's file has in the app's
// cache folder (no download happens here).
package com.mopub.common;

import com.mopub.common.util.AppGlobal;

import java.io.File;

public final class CacheService {
    private CacheService() {
    }

    public static String getFilePathDiskCache(String url) {
        if (url == null || AppGlobal.getContext() == null) {
            return null;
        }
        File dir = new File(AppGlobal.getContext().getCacheDir(), "mopub-cache");
        return new File(dir, Integer.toHexString(url.hashCode())).getAbsolutePath();
    }
}
