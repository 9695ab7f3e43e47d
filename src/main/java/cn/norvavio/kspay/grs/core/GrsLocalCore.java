package cn.norvavio.kspay.grs.core;

import android.text.TextUtils;

import cn.norvavio.kspay.PayHost;
import cn.norvavio.kspay.grs.logic.bean.GrsBean;
import cn.norvavio.base.util.IoUtils;
import cn.norvavio.kspay.util.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GrsLocalCore {
    /**
     * Lines are joined without their breaks. Valid JSON has no raw breaks inside strings, so
     * parsing is unaffected.
     */
    private String readAsset(String fileName) {

        StringBuffer jsonStr = new StringBuffer();
        InputStream assets;
        BufferedReader read;
        InputStream assetsStream = null;
        BufferedReader reader = null;
        try {
            assets = PayHost.getConfig().getContext().getAssets().open(fileName);
            assetsStream = assets;

            reader = new BufferedReader(new InputStreamReader(assets));
            read = reader;

            String mLine;
            while ((mLine = read.readLine()) != null) {
                jsonStr.append(mLine);
            }

        } catch (IOException e) {
            // A read error keeps whatever was read so far. A missing asset gives an empty string,
            // and load then returns null.
            e.toString();
        } finally {
            // Both streams are closed in finally, even after a read error.
            IoUtils.close(assetsStream);
            IoUtils.close(reader);
        }

        return jsonStr.toString();
    }

    public GrsBean load(String fileName) {
        GrsBean bean = null;
        String jsonStr = readAsset(fileName);

        LogHelper.logWarn("GrsLocalCore", "GrsLocalCore jsonStr:" + jsonStr);
        if (!TextUtils.isEmpty(jsonStr)) {
            bean = new GrsJsonParser().parse(jsonStr);
        }
        return bean;
    }
}
