package cn.norvavio.pdf.viewer.common.resource;

import cn.norvavio.pdf.viewer.reader.render.cache.pool.ReaderCacheManager;

/**
 * The reader's memory-heavy resources: release() drops the rendered pages before the reader closes
 * or opens another file.
 */
public class ViewerResources {
    private static final ViewerResources INSTANCE = new ViewerResources();

    public static ViewerResources getInstance() {
        return INSTANCE;
    }

    public void release() {
        ReaderCacheManager.clear();
    }
}
