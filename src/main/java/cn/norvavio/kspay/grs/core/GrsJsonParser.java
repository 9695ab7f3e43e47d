package cn.norvavio.kspay.grs.core;

import android.text.TextUtils;

import cn.norvavio.kspay.grs.logic.bean.GrsBean;

public class GrsJsonParser {
    /**
     * Returns null for null or empty input.
     */
    public GrsBean parse(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            GrsBean bean = new com.google.gson.Gson().fromJson(jsonStr, GrsBean.class);

            return bean;
        }

        return null;
    }
}
