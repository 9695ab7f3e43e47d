package cn.norvavio.pdf.document.filelist.loader;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.base.util.thread.BackgroundExecutor;

import java.util.List;

/**
 * Loads the items of a list page off the main thread and hands them to its callback on the main
 * thread. A load that is overtaken by a newer one is dropped.
 */
public class PageLoader<T> {

    /**
     * Whether the page keeps the ad rows it built between loads.
     */
    public boolean cacheRetained = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Callback<T> callback;

    private int generation;

    public void setCallback(Callback<T> callback) {
        this.callback = callback;
    }

    public void load(final int page) {
        final Callback<T> target = callback;
        if (target == null) {
            return;
        }
        final int current = ++generation;
        BackgroundExecutor.execute(() -> {
            final List<T> items = target.loadData();
            mainHandler.post(() -> {
                if (current == generation) {
                    target.onItemsLoaded(items, page);
                }
            });
        });
    }

    public interface Callback<T> {
        /**
         * Runs off the main thread.
         */
        List<T> loadData();

        /**
         * Runs on the main thread.
         */
        void onItemsLoaded(List<T> items, int page);
    }
}
