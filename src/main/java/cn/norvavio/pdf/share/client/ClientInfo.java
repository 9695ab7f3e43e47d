package cn.norvavio.pdf.share.client;

import cn.norvavio.base.AppContext;

/**
 * The app as a client of the servers: its version name.
 */
public class ClientInfo {
    private static final ClientInfo INSTANCE = new ClientInfo();

    public static ClientInfo getInstance() {
        return INSTANCE;
    }

    private ClientInfo() {
    }

    public String getVersion() {
        return AppContext.getVersionName();
    }
}
