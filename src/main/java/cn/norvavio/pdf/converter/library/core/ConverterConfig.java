package cn.norvavio.pdf.converter.library.core;

/**
 * What the converter library is told about the app: package name, version and screen density
 * (sent with each conversion request).
 */
public final class ConverterConfig {
    private final String packageName;
    private final String appVersion;
    private final float density;

    public ConverterConfig(String packageName, String appVersion, float density) {
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.density = density;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public float getDensity() {
        return density;
    }
}
