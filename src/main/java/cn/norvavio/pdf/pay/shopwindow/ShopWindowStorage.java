/*
 * Maps a shop window type name to its own file under the DataManager cache directory, and reads or
 * writes a ShopWindowCache.CacheEntry there. Matching is case-insensitive against six fixed names:
 * premium, single, wps_func, PDF_vip, template_func and template. Any other name, including null,
 * reads as null and saves nothing.
 */
package cn.norvavio.pdf.pay.shopwindow;

import cn.norvavio.pdf.share.data.DataManager;

public class ShopWindowStorage {
    // one cache file per shop window type
    private final String premiumPath =  DataManager.getInstance().getCacheDir() + "shop_window_json";
    /**
     * Each path joins the cache directory string directly to the file name, so any separator must
     * come from getCacheDir; all six paths are recomputed on every construction.
     */
    private final String singlePath =  DataManager.getInstance().getCacheDir() + "shop_window_single_sku_json";
    private final String wpsFuncPath =  DataManager.getInstance().getCacheDir() + "shop_window_wps_func_json";
    private final String pdfVipPath =  DataManager.getInstance().getCacheDir() + "shop_window_pdf_vip_json";
    private final String templateFuncPath =  DataManager.getInstance().getCacheDir() + "shop_window_template_func_json";
    private final String templatePath =  DataManager.getInstance().getCacheDir() + "shop_window_template_json";

    /**
     * Returns null for an unknown type; otherwise returns whatever readCache yields for that file.
     */
    public ShopWindowCache.CacheEntry getShopWindowData(String where) {
        ShopWindowCache.CacheEntry result = null;
        if ("premium".equalsIgnoreCase(where)) {
            result = DataManager.getInstance().readCache(premiumPath, ShopWindowCache.CacheEntry.class);
        } else if ("single".equalsIgnoreCase(where)) {
            result = DataManager.getInstance().readCache(singlePath, ShopWindowCache.CacheEntry.class);
        } else if ("wps_func".equalsIgnoreCase(where)) {
            result = DataManager.getInstance().readCache(wpsFuncPath, ShopWindowCache.CacheEntry.class);
        } else if ("PDF_vip".equalsIgnoreCase(where)) {
            result = DataManager.getInstance().readCache(pdfVipPath, ShopWindowCache.CacheEntry.class);
        } else if ("template_func".equalsIgnoreCase(where)) {
            result = DataManager.getInstance().readCache(templateFuncPath, ShopWindowCache.CacheEntry.class);
        } else if ("template".equalsIgnoreCase(where)) {
            result = DataManager.getInstance().readCache(templatePath, ShopWindowCache.CacheEntry.class);
        }
        return result;
    }

    /**
     * Uses the same name table as getShopWindowData. A new type must be added to both chains with
     * the same path, or writes and reads will use different files.
     */
    public void saveShopWindowData(ShopWindowCache.CacheEntry entry, String where) {
        if ("premium".equalsIgnoreCase(where)) {
            DataManager.getInstance().writeCache(entry,premiumPath);
        } else if ("single".equalsIgnoreCase(where)) {
            DataManager.getInstance().writeCache(entry,singlePath);
        } else if ("wps_func".equalsIgnoreCase(where)) {
           DataManager.getInstance().writeCache(entry,wpsFuncPath);
        } else if ("PDF_vip".equalsIgnoreCase(where)) {
           DataManager.getInstance().writeCache(entry,pdfVipPath);
        } else if ("template_func".equalsIgnoreCase(where)) {
            DataManager.getInstance().writeCache(entry,templateFuncPath);
        } else if ("template".equalsIgnoreCase(where)) {
            DataManager.getInstance().writeCache(entry,templatePath);
        }
    }
}
