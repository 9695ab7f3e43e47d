package cn.norvavio.kspay.config;

import android.content.Context;

import cn.norvavio.kspay.config.api.GroupProvider;
import cn.norvavio.kspay.config.api.HttpFetcher;
import cn.norvavio.kspay.config.api.ZoneProvider;

public class PayConfigImpl implements PayConfig {
    /**
     * Getters read through to the builder rather than copying. Setter calls made on the same
     * builder after build() change this config.
     */
    private final ConfigBuilder builder;

    public PayConfigImpl(ConfigBuilder builder) {
        this.builder = builder;
    }

    @Override
    public ZoneProvider getZoneProvider() {
        return builder.zoneProvider;
    }

    @Override
    public HttpFetcher getFetcher() {
        return builder.fetcher;
    }

    @Override
    public GroupProvider getGroupProvider() {
        return builder.groupProvider;
    }

    @Override
    public Context getContext() {
        return builder.context;
    }

    public static class ConfigBuilder extends PayConfig.BaseBuilder<ConfigBuilder> {
        public ConfigBuilder(Context context) {
            super(context);
        }

        @Override
        protected ConfigBuilder self() {
            return this;
        }

        /**
         * Every build() call shares this one builder instance.
         */
        public PayConfig build(){
            return new PayConfigImpl(this);
        }
    }
}
