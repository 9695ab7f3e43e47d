package cn.norvavio.pdf.share.config;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.share.arouter.service.IConvertNotifyService;
import cn.norvavio.pdf.share.arouter.service.IEditConfigService;
import cn.norvavio.pdf.share.arouter.service.IPayConfigService;
import cn.norvavio.pdf.share.arouter.service.ISAFConfigService;
import cn.norvavio.pdf.share.arouter.service.IUserConfigService;

/**
 * The services that the app's modules offer one another through the router: found by their
 * interface (or a provider by its path). Null when no module of this build offers one.
 */
public final class ShareConfigProvider {
    private static final ShareConfigProvider INSTANCE = new ShareConfigProvider();

    private ShareConfigProvider() {
    }

    public static ShareConfigProvider getInstance() {
        return INSTANCE;
    }

    public IEditConfigService getEditConfigService() {
        return ARouter.getInstance().navigation(IEditConfigService.class);
    }

    public IPayConfigService getPayConfigService() {
        return ARouter.getInstance().navigation(IPayConfigService.class);
    }

    public IUserConfigService getUserConfigService() {
        return ARouter.getInstance().navigation(IUserConfigService.class);
    }

    public ISAFConfigService getSAFConfigService() {
        return ARouter.getInstance().navigation(ISAFConfigService.class);
    }

    public IConvertNotifyService getConvertNotifyService() {
        return ARouter.getInstance().navigation(IConvertNotifyService.class);
    }

    /** The provider registered under {@code path}; null when there is none or it is not a provider. */
    public IProvider findProvider(String path) {
        Object provider = ARouter.getInstance().build(path).navigation();
        return provider instanceof IProvider ? (IProvider) provider : null;
    }
}
