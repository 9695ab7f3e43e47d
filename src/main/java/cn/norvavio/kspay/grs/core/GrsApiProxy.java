package cn.norvavio.kspay.grs.core;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.kspay.PayHost;
import cn.norvavio.kspay.R;
import cn.norvavio.kspay.cache.PrimaryGrsBeanCache;
import cn.norvavio.kspay.cache.SecondaryGrsBeanCache;
import cn.norvavio.kspay.config2.EndpointInfo;
import cn.norvavio.kspay.grs.logic.bean.GrsBean;
import cn.norvavio.kspay.util.LogHelper;
import cn.norvavio.kspay.util.NetworkUtils;

public class GrsApiProxy {
    private Context context;
    private String serviceName;
    private EndpointInfo entryConfig;

    public GrsApiProxy(Context context, String serviceName) {
        this.context = context;
        this.serviceName = serviceName;
        this.entryConfig = createConfig();
    }

    private EndpointInfo createConfig() {
        String dynamicConfigUrl = context.getResources().getString(R.string.dynamic_config_url);
        String fileName = "entryurl/wps-intl-service-entry-android.json";
        // The timestamp query makes each request URL unique, which defeats HTTP caching of the
        // config.
        String url = dynamicConfigUrl + "?v=" + System.currentTimeMillis();
        return new EndpointInfo(url,
                fileName,
                "wps_intl_android",
                "default_id");
    }

    /**
     * Sources are tried in order: network cache, network, asset cache, asset file. The first
     * non-empty URL wins. A bean that has no URL for this service falls through to the next
     * source.
     */
    private String resolve() {
        String url = null;
        String dynamicUrl = entryConfig.getFirst();
        String fileName = entryConfig.getSecond();
        String zone = getZone2();
        String appId = entryConfig.getThird();
        String configId = entryConfig.getFourth();
        GrsBean bean;
        GrsServiceResolver resolver;
        // 1. config cached from the network
        bean = SecondaryGrsBeanCache.getInstance().getBean(configId);
        if (bean != null) {
            resolver = new GrsServiceResolver(zone,
                    appId,
                    serviceName,
                    bean);
            url = resolver.resolve();
        }
        LogHelper.logInfo("GrsApiProxy", "GrsApiProxy from netCache url:" + url);

        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        // 2. config fetched from the network
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Fetched only when the network is reported available.
            bean = new GrsNetCore().fetch(dynamicUrl);
        }
        if (bean != null) {
            resolver = new GrsServiceResolver(zone,
                    appId,
                    serviceName,
                    bean);
            url = resolver.resolve();

            // The bean is cached even if it gave no URL for this service, so lookups for other
            // services can reuse it.
            SecondaryGrsBeanCache.getInstance().putBean(configId, bean);
        }
        LogHelper.logInfo("GrsApiProxy", "GrsApiProxy from net url:" + url);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        // 3. config cached from the bundled asset
        bean = PrimaryGrsBeanCache.getInstance().getBean(configId);
        if (bean != null) {
            resolver = new GrsServiceResolver(zone,
                    appId,
                    serviceName,
                    bean);
            url = resolver.resolve();
        }
        LogHelper.logInfo("GrsApiProxy", "GrsApiProxy from local cache url:" + url);

        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        // 4. config read from the bundled asset
        GrsLocalCore grsLocalCore = new GrsLocalCore();
        bean = grsLocalCore.load(fileName);
        if (bean != null) {
            resolver = new GrsServiceResolver(zone,
                    appId,
                    serviceName,
                    bean);
            url = resolver.resolve();

            // Cached whether or not it resolved this service.
            PrimaryGrsBeanCache.getInstance().putBean(configId, bean);
        }

        // May return null when all four sources fail.
        LogHelper.logInfo("GrsApiProxy", "GrsApiProxy from local url:" + url);
        return url;
    }

    /**
     * The group takes precedence over the zone. An empty result makes the resolver use the
     * "UNKNOWN" serving.
     */
    private String getZone2() {
        // Requires PayHost.setConfig with both group and zone providers set.
        String zone = PayHost.getConfig().getGroupProvider().getGroup();
        LogHelper.logInfo("GrsApiProxy", "GrsApiProxy getZone:" + zone);
        if (TextUtils.isEmpty(zone)) {
            String sessionZone = PayHost.getConfig().getZoneProvider().getZone();
            if (!TextUtils.isEmpty(sessionZone)) {
                zone = sessionZone;
            }
            LogHelper.logInfo("GrsApiProxy", "GrsApiProxy getSessionZone:" + zone);
        }
        return zone;
    }

    public String getUrl() {
        return resolve();
    }
}
