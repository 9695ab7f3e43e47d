/*
 * Keeps GrsBean objects in a string-keyed HashMap; putBean replaces any earlier bean under the
 * same key, and getBean returns null for unknown keys.
 */
package cn.norvavio.kspay.cache;

import cn.norvavio.kspay.grs.logic.bean.GrsBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Grs-Beans cache.
 */

public abstract class AbstractGrsBeanCache
{
    private Map<String, GrsBean> beans = new HashMap<>();

    public void putBean(String key, GrsBean grsBean) {
        beans.put(key, grsBean);
    }

    public GrsBean getBean(String key) {
        return beans.get(key);
    }

}
