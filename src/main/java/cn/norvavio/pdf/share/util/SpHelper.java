package cn.norvavio.pdf.share.util;

/**
 * The app's general preferences (install time...) under the name the ad logic uses: the same store
 * as PreferenceUtils, where the launch writes them.
 */
public final class SpHelper {
    private static final SpHelper INSTANCE = new SpHelper();

    private SpHelper() {
    }

    public static SpHelper getInstance() {
        return INSTANCE;
    }

    public long getLong(String key, long def) {
        return PreferenceUtils.getInstance().getLong(key, def);
    }
}
