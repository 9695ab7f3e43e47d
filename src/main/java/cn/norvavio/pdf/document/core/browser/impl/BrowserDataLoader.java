package cn.norvavio.pdf.document.core.browser.impl;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.document.core.browser.listener.BrowserListener;
import cn.norvavio.pdf.document.core.browser.loader.DataLoader;

/**
 * Rescans the device's documents in the background and tells its listener on the main thread.
 */
public class BrowserDataLoader implements DataLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private BrowserListener listener;

    public BrowserDataLoader(BrowserListener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        BackgroundExecutor.execute(() -> {
            FileQuery.scan();
            main.post(() -> {
                if (listener != null) {
                    listener.onRefresh();
                }
            });
        });
    }

    @Override
    public void dispose() {
        listener = null;
    }
}
