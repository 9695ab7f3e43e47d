/*
 * Keeps one shared manager that passes file-list queries straight to the static FileQuery methods
 * and owns a data loader created only when first needed. The loader is given an inner observer,
 * and when the loader reports a refresh, that observer passes the call on to every listener added
 * here. The listeners sit in a copy-on-write list, so adding or removing one during a notification
 * loop does not disturb the loop. refresh and release both create the loader first if it is
 * missing, so a release with no prior refresh builds a loader only to dispose it.
 */
package cn.norvavio.pdf.document.common.db.controller;

import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.document.core.browser.impl.BrowserDataLoader;
import cn.norvavio.pdf.document.core.browser.impl.FileQuery;
import cn.norvavio.pdf.document.core.browser.listener.BrowserListener;
import cn.norvavio.pdf.document.core.browser.loader.DataLoader;
import cn.norvavio.pdf.document.entites.FileEntity;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileBrowserManager {
    /**
     * Created when the class is initialised, which the JVM does once, so getInstance needs no
     * locking to hand out a single instance.
     */
    private static FileBrowserManager instance = new FileBrowserManager();

    private DataLoader loader = null;

    private FileBrowserManager() {
    }

    public static FileBrowserManager getInstance() {
        return instance;
    }

    public void release() {
        if (loader == null) {
            ensureLoader();
        }
        // The field still holds the disposed loader afterwards, so a later refresh calls load on
        // this same instance instead of building a new one.
        loader.dispose();
    }

    public List<FileEntity> getAllFiles() {
        return getFilesByType(4);
    }

    public List<FileEntity> getFilesByType(int type) {
        return FileQuery.queryByType(type);
    }

    public List<FileEntity> getSortedFiles(int type, Comparator<FileEntity> comparator) {
        return FileQuery.queryByTypeSorted(type, comparator);
    }

    public List<FileEntity> getFilesOfType(int labelId) {
        return FileQuery.queryOfType(labelId);
    }

    public List<FileEntity> getFilesByIds(int[] labelIds, Comparator<FileEntity> comparator) {
        return FileQuery.queryByIds(labelIds, comparator);
    }

    public List<FileEntity> getFilesByIdsVarargs(int... labelIds) {
        return FileQuery.queryByIds(labelIds);
    }

    // ********************* loader section *********************
    public void ensureLoader() {
        if (loader == null) {
            // The observer is an inner class, so callbacks from the loader reach this manager's
            // listener list.
            loader = new BrowserDataLoader(new RefreshObserver());
        }
    }

    public void refresh() {
        if (loader == null) {
            ensureLoader();
        }
        loader.load();
    }

    /**
     * Iteration over a CopyOnWriteArrayList walks a snapshot, so a listener may remove itself
     * inside onRefresh without a ConcurrentModificationException.
     */
    private final List<BrowserListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(BrowserListener browserListener) {
        listeners.add(browserListener);
    }

    public void removeListener(BrowserListener listener) {
        listeners.remove(listener);
    }

    private class RefreshObserver implements BrowserListener {

        @Override
        public void onRefresh() {
            if (BaseBuildConfig.DEBUG) {
                LogUtils.d("FileBrowserManager", "[Browser] onRefresh ");
            }
            for (BrowserListener browserListener : listeners) {
                browserListener.onRefresh();
            }
        }

    }

}
