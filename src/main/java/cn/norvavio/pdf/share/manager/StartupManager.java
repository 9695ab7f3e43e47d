package cn.norvavio.pdf.share.manager;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.debug.StartupTrace;
import cn.norvavio.pdf.share.config.CloudConfig;

/**
 * The start-up work that follows the app's own init: the remote config is inited and fetched, so
 * its values (and the broadcast that the splash waits for) are there by the first screen.
 */
public final class StartupManager {

    private static final StartupManager instance = new StartupManager();

    private StartupManager() {
    }

    public static StartupManager getInstance() {
        return instance;
    }

    public void start() {
        CloudConfig.getInstance().start(AppContext.getContext2());
        StartupTrace.mark("startup");
    }
}
