package cn.norvavio.kspay.config;

import android.content.Context;

import cn.norvavio.kspay.config.api.GroupProvider;
import cn.norvavio.kspay.config.api.HttpFetcher;
import cn.norvavio.kspay.config.api.ZoneProvider;

public interface PayConfig {
    ZoneProvider getZoneProvider();

    HttpFetcher getFetcher();

    GroupProvider getGroupProvider();

    Context getContext();


    /**
     * A self-typed builder, so setters return the concrete subclass and chain without casts.
     * Subclasses return this from self().
     */
    abstract class BaseBuilder<T extends BaseBuilder<T>> {
        protected abstract T self();

        public ZoneProvider zoneProvider;
        public HttpFetcher fetcher;
        public GroupProvider groupProvider;
        /**
         * The context is fixed at construction. The other fields stay null unless their setters
         * are called.
         */
        public final Context context;

        public BaseBuilder(Context context) {
            this.context = context;
        }

        public T setGroupProvider(GroupProvider groupProvider) {
            this.groupProvider = groupProvider;
            return self();
        }

        public T setFetcher(HttpFetcher fetcher){
            this.fetcher = fetcher;
            return self();
        }

        public T setZoneProvider(ZoneProvider zoneProvider) {
            this.zoneProvider = zoneProvider;
            return self();
        }
    }

}
