/*
 * Supplies the payment zone by returning the ShareConfig region, read again on every call.
 */
package cn.norvavio.pdf.pay.region;

import cn.norvavio.kspay.config.api.ZoneProvider;
import cn.norvavio.pdf.share.ShareConfig;

public class PayZoneProvider implements ZoneProvider {
    @Override
    public String getZone() {
        return ShareConfig.getInstance().getRegion();
    }
}
