package cn.norvavio.pdf.viewer.base;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.business.AdManager;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/**
 * Shows one banner at a time in the reader, while ads are on; a banner that is a Runnable runs
 * (hides itself) after the banner time.
 */
public class BannerManager extends BaseComponent {
    private static final long BANNER_TIME = 10_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerHolder current;

    public static BannerManager getInstance() {
        return Holder.INSTANCE;
    }

    public void register(BaseBannerHolder holder) {
        // The banner is an ad: only with the ad switch on and not for a member (as the ad scenes check).
        if (context == null || AdManager.config == null || !AdManager.config.getEnabled() || AdManager.INSTANCE.isPrivilege()) {
            return;
        }
        unregister();
        current = holder;
        holder.show();
        if (holder instanceof Runnable) {
            handler.postDelayed((Runnable) holder, BANNER_TIME);
        }
    }

    private void unregister() {
        if (current != null) {
            if (current instanceof Runnable) {
                handler.removeCallbacks((Runnable) current);
            }
            current.remove();
            current = null;
        }
    }

    @Override
    protected void onRelease() {
        unregister();
    }

    private static class Holder {
        private static final BannerManager INSTANCE = new BannerManager();
    }
}
