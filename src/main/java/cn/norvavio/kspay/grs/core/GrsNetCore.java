package cn.norvavio.kspay.grs.core;

import android.text.TextUtils;

import cn.norvavio.kspay.PayHost;
import cn.norvavio.kspay.grs.logic.bean.GrsBean;
import cn.norvavio.kspay.util.LogHelper;

import java.io.IOException;

public class GrsNetCore {
    /**
     * Returns null when the fetch throws IOException or returns an empty body.
     */
    public GrsBean fetch(String urlStr) {
        GrsBean bean = null;

        String jsonStr = null;

        try {
            // No extra headers are sent.
            jsonStr = PayHost.getConfig().getFetcher().fetch(urlStr, null);
        } catch (IOException e) {
            e.toString();
        }

        LogHelper.logWarn("GrsNetCore", "GrsNetCore jsonStr:" + jsonStr);
        if (!TextUtils.isEmpty(jsonStr)) {
            bean = new GrsJsonParser().parse(jsonStr);
        }
        return bean;
    }
}
