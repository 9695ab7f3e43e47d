package cn.norvavio.kspay.grs.core;

import android.text.TextUtils;

import cn.norvavio.kspay.grs.logic.bean.GrsBean;
import cn.norvavio.kspay.util.CollectionUtils;

import java.util.List;

/**
 * Picks the address of a named service, for one application, for the given zone.
 */
public class GrsServiceResolver {

    private String zone;
    private String appId;
    private String serviceName;
    private GrsBean bean;

    public GrsServiceResolver(String zone, String appId, String serviceName, GrsBean bean) {
        this.zone = zone;
        this.appId = appId;
        this.serviceName = serviceName;
        this.bean = bean;
    }

    /**
     * An empty zone uses the "UNKNOWN" serving directly. Otherwise zone leads to zone group id,
     * which leads to a serving. "UNKNOWN" is the fallback when the zone is in no group or the
     * service has no serving for that group.
     */
    public String resolve(){
        String url;
        if (TextUtils.isEmpty(zone)) {
            GrsBean.Service service = findService(bean, appId, serviceName);
            GrsBean.Service.Serving serving = findServing(service, "UNKNOWN");
            url = buildUrl(serving);
        } else {
            GrsBean.Service service = findService(bean, appId, serviceName);
            GrsBean.ZoneGroup zoneGroup = findZoneGroup(bean, zone);
            String zoneGroupId = getZoneGroupId(zoneGroup);
            GrsBean.Service.Serving serving = null;
            if (!TextUtils.isEmpty(zoneGroupId)) {
                serving = findServing(service, zoneGroupId);
            }
            if (serving == null) {
                serving = findServing(service, "UNKNOWN");
            }
            url = buildUrl(serving);
        }
        return url;
    }

    private String buildUrl(GrsBean.Service.Serving serving) {
        if (serving != null) {
            GrsBean.Service.Serving.Address address = serving.getAddresses();
            if (address != null) {
                GrsBean.Service.Serving.Address.Root root = address.getRoot();
                if (root != null) {
                    String host = root.getHost();
                    return root.getScheme() + "://" + host + root.getPath();
                }
            }
        }
        return null;
    }

    /**
     * Returns the first application whose name equals appId. Returns null for an empty appId or no
     * match.
     */
    private GrsBean.Application findApplication(GrsBean grsBean, String appId) {
        if (grsBean != null) {
            if (TextUtils.isEmpty(appId)) {
                return null;
            } else {
                List<GrsBean.Application> applications = grsBean.getApplications();
                if (!CollectionUtils.isEmpty(applications)) {
                    GrsBean.Application targetApplication = null;
                    for (GrsBean.Application application : applications) {
                        if (application != null) {
                            String appName = application.getName();
                            if (appId.equals(appName)) {
                                targetApplication = application;
                                break;
                            }
                        }
                    }

                    return targetApplication;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first serving whose zone group equals the id. Serving entries are not
     * null-checked.
     */
    private GrsBean.Service.Serving findServing(GrsBean.Service service, String zoneGroupId) {
        if (service != null) {
            List<GrsBean.Service.Serving> servings = service.getServings();
            if (!CollectionUtils.isEmpty(servings)) {
                if (!TextUtils.isEmpty(zoneGroupId)) {
                    for (GrsBean.Service.Serving serving : servings) {
                        String servingZoneGroupId = serving.getZoneGroup();
                        if (zoneGroupId.equals(servingZoneGroupId)) {
                            return serving;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A service is returned only if the application lists it. The first entry with that name wins.
     */
    private GrsBean.Service findService(GrsBean bean, String appId, String serviceName) {
        if (bean != null && hasService(bean, appId, serviceName)) {
            List<GrsBean.Service> services = bean.getServices();

            if (!CollectionUtils.isEmpty(services)) {
                GrsBean.Service targetService = null;
                for (GrsBean.Service service : services) {
                    String name = service.getName();
                    if (!TextUtils.isEmpty(serviceName) && serviceName.equals(name)) {
                        targetService = service;
                        break;
                    }
                }

                return targetService;
            }
        }
        return null;
    }

    /**
     * Returns the first group whose zones contain the zone, so list order decides when a zone
     * appears in several groups.
     */
    private GrsBean.ZoneGroup findZoneGroup(GrsBean bean, String zone) {
        if (bean != null) {
            List<GrsBean.ZoneGroup> zoneGroups = bean.getZoneGroups();
            if (!CollectionUtils.isEmpty(zoneGroups)) {
                for (GrsBean.ZoneGroup zoneGroup : zoneGroups) {
                    if (zoneGroup != null) {
                        List<String> zones = zoneGroup.getZones();
                        if (!CollectionUtils.isEmpty(zones)) {
                            if (zones.contains(zone)) {
                                return zoneGroup;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private String getZoneGroupId(GrsBean.ZoneGroup zoneGroup) {
        if (zoneGroup != null) {
            return zoneGroup.getId();
        }
        return null;
    }

    /**
     * False for an empty service name or an unknown application.
     */
    private boolean hasService(GrsBean bean, String appId, String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            return false;
        } else {
            GrsBean.Application application = findApplication(bean, appId);
            if (application != null) {
                List<String> services = application.getServices();
                if (!CollectionUtils.isEmpty(services)) {
                    return services.contains(serviceName);
                }
            }
        }
        return false;
    }
}
