package cn.norvavio.base;

/**
 * Build flags shared by all modules. This is the release, production build: the debug and test
 * paths are off, remote config is on and the server environment is "online".
 */
public final class BaseBuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean debug = DEBUG;
    public static final boolean debugMode = DEBUG;
    public static final boolean isDebugBuild = DEBUG;
    public static final boolean RELEASE = !DEBUG;
    public static final boolean IS_RELEASE = RELEASE;
    public static final boolean isRelease = RELEASE;
    public static final boolean IS_PRODUCTION = RELEASE;
    /** Log output of the modules. */
    public static final boolean logEnabled = DEBUG;
    /** Remote config (cloud control) switched off for the whole build. */
    public static final boolean DISABLE_REMOTE_CONFIG = false;
    public static final boolean disabled = DISABLE_REMOTE_CONFIG;
    /** Server environment: online unless one of these is set. */
    public static final boolean forceOnline = false;
    public static final boolean offlineEnv = false;
    public static final boolean previewEnv = false;
    /** Server addresses from the GRS routing service instead of the fixed bases. */
    public static final boolean useGrs = false;

    private BaseBuildConfig() {
    }
}
