package cn.norvavio.pdf.pay.billing;

import cn.norvavio.pdf.pay.core.log.PayLogger;

/**
 * Settings handed to the billing factory: the pay channel's app id and key, the environment
 * ("debug" selects the test hosts) and the logger whose level and tag the flow uses.
 */
public class BillingConfig {
    private final String channel;
    private final String appKey;
    private final String environment;
    private final PayLogger logger;

    private BillingConfig(Builder builder) {
        this.channel = builder.appId;
        this.appKey = builder.cKey;
        this.environment = builder.environment;
        this.logger = builder.logger;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getEnvironment() {
        return environment;
    }

    /**
     * 0 when no logger is set, so the logger keeps its level.
     */
    public int getLogLevel() {
        return logger != null ? logger.getLevel() : 0;
    }

    public String getLogTag() {
        return logger != null ? logger.getTag() : null;
    }

    public static class Builder {
        private String appId;
        private String cKey;
        private String environment;
        private PayLogger logger;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCKey(String cKey) {
            this.cKey = cKey;
            return this;
        }

        public Builder setLogger(PayLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        public BillingConfig build() {
            return new BillingConfig(this);
        }
    }
}
