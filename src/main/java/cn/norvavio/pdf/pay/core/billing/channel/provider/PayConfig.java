/*
 * Holds process-wide payment settings in a lazily created singleton: channel, app key, environment
 * and region. applyConfig copies a BillingConfig in, defaults the environment to debug and applies
 * log settings; createHandler returns the BillingHandler implementation.
 */
package cn.norvavio.pdf.pay.core.billing.channel.provider;

import cn.norvavio.pdf.pay.billing.BillingConfig;
import cn.norvavio.pdf.pay.config.billing.GoogleBillingPay;
import cn.norvavio.pdf.pay.config.billing.flow.BillingHandler;
import cn.norvavio.pdf.pay.core.log.PayLogger;

public class PayConfig {

    private static PayConfig instance = null;

    private String channel;
    private String appKey;
    private String environment;
    private String region;

    private PayConfig() {
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized PayConfig getInstance() {
        if (instance == null) {
            instance = new PayConfig();
        }
        return instance;
    }

    private void setChannel(String channel) {
        this.channel = channel;
    }

    private void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * A level of zero or less keeps the current log level, and a null tag keeps the current tag.
     */
    private void applyLogSettings(int level, String tag) {
        if (level > 0) {
            PayLogger.setLogLevel(level);
        }
        if (tag != null) {
            PayLogger.tag = tag;
        }
    }

    public String getEnvironment() {
        return environment;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRegion() {
        return region;
    }

    /**
     * A null channel or app key keeps the earlier value, but a null environment always resets to
     * debug, which makes BillingHandler.getBaseUrl choose the test host.
     */
    public void applyConfig(BillingConfig config) {
        if (null != config.getChannel()) {
            setChannel(config.getChannel());
        }
        if (null != config.getAppKey()) {
            setAppKey(config.getAppKey());
        }
        if (null != config.getEnvironment()) {
            setEnvironment(config.getEnvironment());
        } else {
            setEnvironment("debug");
        }
        applyLogSettings(config.getLogLevel(), config.getLogTag());
    }

    /**
     * Every pid yields a new GoogleBillingPay, whether it matches GP case-insensitively or not,
     * null included.
     */
    public BillingHandler createHandler(String pid) {
        if ("GP".equalsIgnoreCase(pid)) {
            return new GoogleBillingPay();
        }

        return new GoogleBillingPay();
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
