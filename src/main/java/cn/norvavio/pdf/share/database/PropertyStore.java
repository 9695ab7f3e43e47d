/*
 * Keeps app settings as key-value rows behind a content provider URI, and holds a process-wide
 * singleton that wraps the database DAOs and runs AsyncDbTask jobs. The static helpers store each
 * value as text, with the key in the "__k" column and the value in "__v", and the typed getters
 * and putters convert to and from that text. init opens the writable database and builds the
 * singleton. If opening fails, the singleton still exists but has no holder: isReady is false, the
 * DAO getters return null and runTask does nothing. destroy asks the holder to close and clears
 * the singleton when the holder calls back.
 */
package cn.norvavio.pdf.share.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.share.util.CheckUtils;
import cn.norvavio.pdf.share.util.StringValueUtils;

import com.wps.pdf.database.AccountCloudItemDao;
import com.wps.pdf.database.ConverterItemDao;
import com.wps.pdf.database.DaoMaster;
import com.wps.pdf.database.LabelFileItemDao;
import com.wps.pdf.database.LabelTagItemDao;
import com.wps.pdf.database.LabelTmpItemDao;
import com.wps.pdf.database.UserInfoItemDao;

public final class PropertyStore {
    private static final String TAG = "c";
    private final DatabaseHolder daoHolder;
    /**
     * Set by init, cleared by init or by the destroy callback, and filled lazily by getInstance.
     */
    private static PropertyStore instance;

    private PropertyStore(DatabaseHolder daoHolder) {
        this.daoHolder = daoHolder;
    }

    /**
     * Queries only the key column for matching rows; a null cursor, or any exception raised inside
     * the try, is logged and reads as absent.
     */
    public static boolean containsKey(Context context, String key) {
        String settingKey = CheckUtils.requireNonNull(key, "Setting key is null");
        int count = 0;
        try (Cursor cursor = CheckUtils
            .requireNonNull(context, "Context is null")
            .getApplicationContext()
            .getContentResolver()
            .query(PDFContentProvider.getPropertiesUri(context), new String[] { "__k" }, "__k=?", new String[] { settingKey }, null)) {
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            LogUtils.exception(TAG, e);
        }
        // Duplicate rows still count, so a key stored twice reports true here.
        return count >= 1;
    }

    /**
     * Not synchronized itself; creation is guarded by the synchronized block inside init.
     */
    public static PropertyStore getInstance() {
        if (instance == null) {
            init(AppContext.getContext2());
        }
        return instance;
    }

    public static boolean getBoolean(Context context, String settingKey, boolean def) {
        return StringValueUtils.toBoolean(getString(context, settingKey), def);
    }

    public static int getInt(Context context, String settingKey, int def) {
        return StringValueUtils.toInt(getString(context, settingKey), def);
    }

    public static long getLong(Context context, String settingKey, long def) {
        return StringValueUtils.toLong(getString(context, settingKey), def);
    }

    /**
     * Returns "" unless exactly one row matches, and only in that case reads the value column;
     * zero rows also give "".
     */
    private static String getString(Context context, String settingKey) {
        String result = "";
        try (Cursor cursor = CheckUtils
            .requireNonNull(context, "Context is null")
            .getApplicationContext()
            .getContentResolver()
            .query(PDFContentProvider.getPropertiesUri(context), null, "__k=?", new String[] { settingKey }, null)) {
            if (cursor != null) {
                int count = cursor.getCount();
                if (count == 1) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex("__v"));
                    }
                    LogUtils.debug(TAG, "get properties: <" + settingKey + "> value is " + result);
                }

                // 属性表中存在多条重复属性项时,将这些重复的属性项删除
                if (count > 1) {
                    LogUtils.warn(TAG, "This properties has repeated: " + settingKey);
                    // Removes every row for the key, so a key with 2 rows reads as "" now and has
                    // no row left until the next put inserts one.
                    int ret = context
                        .getApplicationContext()
                        .getContentResolver()
                        .delete(PDFContentProvider.getPropertiesUri(context), "__k=?", new String[] { settingKey });
                    LogUtils.warn(TAG, "getProperties-> delete: " + ret);
                }
            }
        } catch (Exception e) {
            LogUtils.exception(TAG, e);
        }
        return result;
    }

    /**
     * Makes two provider queries and uses the default only when no row exists. A key stored twice
     * passes containsKey, and getString then deletes both rows and returns "" instead of the
     * default.
     */
    public static String getStringOrDefault(Context context, String settingKey, String defaultValue) {
        if (containsKey(context, settingKey)) {
            return getString(context, settingKey);
        }
        return defaultValue;
    }

    /**
     * 初始化单例; 数据库打开失败时也会创建一个不带数据库的实例
     */
    public static boolean init(Context context) {
        // An instance without a holder matches any context, so after a failed open init keeps
        // returning true and does not try to open the database again.
        if (instance != null && instance.isOf(AppContext.getContext2())) {
            return true;
        }
        // The store of an earlier start of the app in this process (a test host) is closed.
        if (instance != null) {
            instance.destroy();
            instance = null;
        }

        synchronized (PropertyStore.class) {
            // Checked again under the lock so that two threads that both saw null create only one
            // store.
            if (instance == null) {
                try {
                    SQLiteDatabase db = UpgradeOpenHelper.instance().getWritableDatabase();
                    if (!db.isOpen()) {
                        // Holder-less store: it is still returned, but it only serves the static
                        // provider helpers.
                        instance = new PropertyStore(null);
                        LogUtils.error(TAG, "Database open fail");
                    } else {
                        DatabaseHolder daoMaster = new DatabaseHolder(new DaoMaster(db));
                        instance = new PropertyStore(daoMaster);
                        LogUtils.debug(TAG, "Database create or initialization success: " + instance);
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "Database create or initialization fail: " + e.getLocalizedMessage());
                    instance = new PropertyStore(null);
                }
            }
        }
        // The object read here was created in the block above, unless the destroy callback has
        // already cleared it.
        return instance != null;
    }

    public static boolean putBoolean(Context context, String settingKey, boolean value) {
        return putString(context, settingKey, String.valueOf(value));
    }

    public static boolean putInt(Context context, String settingKey, int value) {
        return putString(context, settingKey, String.valueOf(value));
    }

    public static boolean putLong(Context context, String settingKey, long value) {
        return putString(context, settingKey, String.valueOf(value));
    }

    /**
     * A null value is stored as "", so a later read returns "" rather than null.
     */
    public static boolean putString(Context context, String settingKey, String value) {
        String key = CheckUtils.requireNonNull(settingKey, "Setting key is null");
        String val;
        if (value != null) {
            val = value;
        } else {
            val = "";
        }

        boolean retVal = false;
        ContentValues values = new ContentValues();
        values.put("__v", val);

        Context context2 = CheckUtils.requireNonNull(context, "Context is null");
        // Chooses update or insert through a separate query first. An update rewrites every row
        // with the key and succeeds when any row changed; an insert adds the key column and
        // succeeds when the provider returns a URI.
        if (containsKey(context2, key)) {
            int count = context2
                .getContentResolver()
                .update(PDFContentProvider.getPropertiesUri(context), values, "__k=?", new String[] { key });
            retVal = count > 0;
            LogUtils.debug(TAG, "update properties: " + key + "<" + val + "> is " + retVal);
        } else {
            values.put("__k", key);

            Uri uri = context2.getContentResolver().insert(PDFContentProvider.getPropertiesUri(context), values);
            retVal = uri != null;
            LogUtils.debug(TAG, "insert properties: " + key + "<" + val + "> is " + retVal);
        }
        return retVal;
    }

    private boolean isOf(Context app) {
        // True when there is no holder, so a store whose database failed to open is kept for any
        // context.
        return this.daoHolder == null || this.daoHolder.isOf(app);
    }

    public boolean isReady() {
        return this.daoHolder != null && this.daoHolder.isOpen();
    }

    public final void destroy() {
        if (this.daoHolder != null) {
            // The singleton is cleared only from the holder's callback, which may run after
            // destroy returns; with no holder nothing is cleared.
            this.daoHolder.destroy(nil -> {
                LogUtils.debug(TAG, "Destroy...");
                instance = null;
            });
        }
    }

    /**
     * Without a holder the task is dropped, so its callback and forResult hook never run.
     */
    public final void runTask(AsyncDbTask task) {
        if (this.daoHolder != null) {
            this.daoHolder.execute(task);
        }
    }

    /**
     * This and the other DAO getters return null when there is no holder, so callers must check
     * the result.
     */
    public final AccountCloudItemDao getAccountCloudItemDao() {
        return this.daoHolder != null? this.daoHolder.getAccountCloudItemDao() : null;
    }

    public final ConverterItemDao getConverterItemDao() {
        return this.daoHolder != null? this.daoHolder.getConverterItemDao() : null;
    }

    public final LabelFileItemDao getLabelFileItemDao() {
        return this.daoHolder != null? this.daoHolder.getLabelFileItemDao() : null;
    }

    public final LabelTagItemDao getLabelTagItemDao() {
        return this.daoHolder != null? this.daoHolder.getLabelTagItemDao() : null;
    }

    public final LabelTmpItemDao getLabelTmpItemDao() {
        return this.daoHolder != null? this.daoHolder.getLabelTmpItemDao() : null;
    }

    public final UserInfoItemDao getUserInfoItemDao() {
        return this.daoHolder != null? this.daoHolder.getUserInfoItemDao() : null;
    }
}
