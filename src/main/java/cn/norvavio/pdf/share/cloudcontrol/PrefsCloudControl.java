package cn.norvavio.pdf.share.cloudcontrol;

import cn.norvavio.pdf.share.config.ResultCallback;

import java.util.Map;

/**
 * A controller with no remote side: values come from its own local store, else the given base.
 */
final class PrefsCloudControl extends CloudControl {

    /* package */ PrefsCloudControl() {}

    @Override
    public String getStoreName() {
        return "_t_prefs";
    }

    @Override
    public <T> T getValue(String key, T base) {
        T stored = getStore().getValue(key, base.getClass());
        return stored != null ? stored : base;
    }

    @Override
    <T> void requestRemote(String key, T base, Map<String, Object> defaults, ResultCallback<T> listener) {
        listener.onSuccess(getValue(key, base));
    }
}
