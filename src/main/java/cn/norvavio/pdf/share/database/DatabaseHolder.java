package cn.norvavio.pdf.share.database;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import com.wps.pdf.database.AccountCloudItemDao;
import com.wps.pdf.database.ConverterItemDao;
import com.wps.pdf.database.DaoMaster;
import com.wps.pdf.database.DaoSession;
import com.wps.pdf.database.LabelFileItemDao;
import com.wps.pdf.database.LabelTagItemDao;
import com.wps.pdf.database.LabelTmpItemDao;
import com.wps.pdf.database.UserInfoItemDao;

import cn.norvavio.base.util.LogUtils;

/**
 * The open database of the property store: its DAO session, and the one thread that runs the
 * store's tasks in order.
 */
final class DatabaseHolder {
    private static final String TAG = "DatabaseHolder";
    private static final long CLOSE_WAIT_SECONDS = 5;

    private final DaoMaster daoMaster;
    /** The application the database was opened for. */
    private final android.content.Context app = cn.norvavio.base.AppContext.getContext2();
    private final DaoSession session;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "property-store");
        t.setDaemon(true);
        return t;
    });

    DatabaseHolder(DaoMaster daoMaster) {
        this.daoMaster = daoMaster;
        this.session = daoMaster.newSession();
    }

    boolean isOf(android.content.Context application) {
        return app == application;
    }

    boolean isOpen() {
        return !executor.isShutdown() && daoMaster.getDatabase().getRawDatabase() instanceof android.database.sqlite.SQLiteDatabase
                && ((android.database.sqlite.SQLiteDatabase) daoMaster.getDatabase().getRawDatabase()).isOpen();
    }

    /** Runs the task on the store's thread; the store is handed to it weakly. */
    void execute(AsyncDbTask<?> task) {
        if (executor.isShutdown()) {
            LogUtils.w(TAG, "task dropped: the database is closed");
            return;
        }
        WeakReference<PropertyStore> storeRef = new WeakReference<>(PropertyStore.getInstance());
        executor.execute(() -> task.execute(storeRef));
    }

    /** Lets the queued tasks finish, closes the database and then tells {@code onDestroyed}. */
    void destroy(Consumer<Void> onDestroyed) {
        executor.shutdown();
        try {
            if (!executor.awaitTermination(CLOSE_WAIT_SECONDS, TimeUnit.SECONDS)) {
                LogUtils.w(TAG, "tasks still running when the database closes");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        session.clear();
        daoMaster.getDatabase().close();
        onDestroyed.accept(null);
    }

    AccountCloudItemDao getAccountCloudItemDao() {
        return session.getAccountCloudItemDao();
    }

    ConverterItemDao getConverterItemDao() {
        return session.getConverterItemDao();
    }

    LabelFileItemDao getLabelFileItemDao() {
        return session.getLabelFileItemDao();
    }

    LabelTagItemDao getLabelTagItemDao() {
        return session.getLabelTagItemDao();
    }

    LabelTmpItemDao getLabelTmpItemDao() {
        return session.getLabelTmpItemDao();
    }

    UserInfoItemDao getUserInfoItemDao() {
        return session.getUserInfoItemDao();
    }
}
