package cn.norvavio.pdf.share.appinfo.config;

import cn.norvavio.pdf.share.config.CloudConfig;
import cn.norvavio.pdf.share.config.RemoteConfig;

import com.google.gson.Gson;

/**
 * The app's configuration as the shared modules see it: the app-level remote switches.
 */
public final class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private final Gson gson = new Gson();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public Config getConfig() {
        return new Config(gson.toJson(CloudConfig.getInstance().getConfig(RemoteConfig.class)));
    }

    public static final class Config {
        private final String value;

        Config(String value) {
            this.value = value;
        }

        /**
         * @return the switches as JSON text, under their remote keys.
         */
        public String getValue() {
            return value;
        }
    }
}
