/*
 * A singleton wrapper around ThumbnailLoader for page thumbnails. init starts the loader once per
 * instance. loadThumbnail builds a pdf_thumbnail URI through ShareHelper.subscribeAsync and hands
 * it to the loader for the ImageView. dispose disposes the loader, drops it and clears the
 * singleton; after that, the null checks on loader make the thumbnail calls do nothing and the
 * page count return 0.
 */
package cn.norvavio.pdf.editor.pageadjust.thumbnail;

import android.content.Context;
import android.widget.ImageView;

import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.logic.thumbnail.ThumbnailLoader;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.base.util.PathUtils;
import cn.norvavio.pdf.share.util.ShareHelper;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;

import java.io.File;

public class ThumbnailManager {
    private static volatile ThumbnailManager instance;

    private boolean initialized = false;
    private boolean enabled = true;
    /**
     * Encoded path of the loader's file, computed on first URI build and cleared by dispose.
     */
    private String thumbnailKey = null;

    private ThumbnailLoader loader = new ThumbnailLoader();

    /**
     * Unlike dispose, this keeps the loader and the singleton in place.
     */
    public void release() {
        if (loader == null) {
            return;
        }
        loader.release();
    }

    private void showThumbnail(ImageView iv, String uri, ImageLoader.Listener listener) {
        if (loader != null)
            loader.load(iv, uri, listener);
    }

    private String uriForPage(int i) throws Exception {
        return buildThumbnailUri(i, -2);
    }

    /**
     * The key is cached, but the night-mode flag is read on every call, so toggling night mode
     * gives different URIs. The page number follows '#'.
     */
    private String buildThumbnailUri(int page, int priority) {
        if (thumbnailKey == null) {
            thumbnailKey = PathUtils.encode(getInstance().getFile().getAbsolutePath());
        }
        String isNightModeUri = "&isNightMode=" + ReaderSettings.getInstance().isNightMode();
        return "pdf_thumbnail://" + thumbnailKey + isNightModeUri + "resolutionType=" + priority + "#" + page;
    }

    private void applyThumbnail(ImageView iv, ImageLoader.Listener listener, String uri) throws Exception {
        showThumbnail(iv, uri, listener);
    }

    public static ThumbnailManager getInstance() {
        if (instance == null) {
            synchronized (ThumbnailManager.class) {
                if (instance == null) {
                    instance = new ThumbnailManager();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        // Later calls are ignored, so the loader is initialised once per instance.
        if (!initialized) {
            LogUtils.info("PageAdjust", "init");
            initialized = true;
            loader.init(context);
        }
    }

    public void loadThumbnail(ImageView iv, int pageIndex, ImageLoader.Listener listener) {
        iv.setTag(-1, Integer.valueOf(-2));
        ShareHelper.subscribeAsync(() -> uriForPage(pageIndex), (uri) -> applyThumbnail(iv, listener, uri));
    }

    public void dispose() {
        LogUtils.info("PageAdjust", "dispose");
        thumbnailKey = null;
        if (loader != null) {
            loader.dispose();
            loader = null;
        }
        instance = null;
    }

    public File getFile() {
        if (loader != null) {
            return loader.getFile();
        }
        return null;
    }

    public int getCurPageIndex() {
        // Converts the reader's 1-based page number to a 0-based index and clamps it. For example,
        // page 5 gives 4, page 0 gives 0, and page 12 of 10 gives 9.
        int curPageNum = ReaderManager.getInstance().getReaderView().getRenderView().getReadMgr().getCurrentPage();
        if (curPageNum < 1) {
            LogUtils.warn("PageAdjust", "getCurPageIndex error, curPageNum = " + curPageNum);
            return 0;
        } else if (curPageNum > getTotalPageNum()) {
            LogUtils.warn("PageAdjust", "getCurPageIndex error, curPageNum = " + curPageNum + " , total = " + getTotalPageNum());
            return getTotalPageNum() - 1;
        }
        return curPageNum - 1;
    }

    public int getTotalPageNum() {
        if (loader == null) {
            return 0;
        }
        // A count below 1 is logged but still returned unchanged.
        if (loader.getPageCount() < 1) {
            LogUtils.warn("PageAdjust", "getTotalPageNum error pageNum = " + loader.getPageCount());
        }
        return loader.getPageCount();
    }
}
