package cn.norvavio.kspay.grs;

import android.content.Context;

import cn.norvavio.kspay.grs.core.GrsManager;
import cn.norvavio.kspay.util.LogHelper;

public final class GrsUrlFactory {
    public static void init(Context context){
        GrsManager.getInstance().setContext(context);
    }
    
    /**
     * The path is appended directly, so the resolved service URL must end with "/". A null lookup
     * gives a string starting with "null".
     */
    public static String buildUrl() {
        String url = GrsManager.getInstance().getServiceUrl("kpay-center-srv") +
                "kpaycenter/api/order/create_snew";
        LogHelper.logInfo("GrsUtils", "GrsUtils url:" + url);
        return url;
    }
}
