package cn.norvavio.pdf.share.util;

import com.google.gson.Gson;
import com.wps.pdf.database.ConverterItemDao;

import java.util.List;

import cn.norvavio.pdf.share.database.AsyncDbTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

/**
 * Looks up and removes the conversion tasks kept in the property store.
 */
public final class ConverterItemUtils {
    private ConverterItemUtils() {
    }

    /**
     * The stored task with these source paths and method, or null; the callback runs on the main
     * thread.
     */
    public static void findItem(final List<String> srcFilePaths, final String method,
                                AsyncDbTask.ResultCallback<ConverterItem> callback) {
        PropertyStore.getInstance().runTask(new AsyncDbTask<ConverterItem>(callback) {
            @Override
            public ConverterItem runForResult(PropertyStore store) {
                ConverterItemDao dao = store.getConverterItemDao();
                if (dao == null) {
                    return null;
                }
                List<ConverterItem> items = dao.queryBuilder()
                        .where(ConverterItemDao.Properties.SrcFilePath.eq(new Gson().toJson(srcFilePaths)))
                        .where(ConverterItemDao.Properties.Method.eq(method))
                        .list();
                return items.isEmpty() ? null : items.get(0);
            }
        });
    }

    public static void deleteItem(final ConverterItem item) {
        PropertyStore.getInstance().runTask(new AsyncDbTask<Void>(false) {
            @Override
            public Void runForResult(PropertyStore store) {
                ConverterItemDao dao = store.getConverterItemDao();
                if (dao != null && item.getTaskId() != null) {
                    dao.deleteByKey(item.getTaskId());
                }
                return null;
            }
        });
    }
}
