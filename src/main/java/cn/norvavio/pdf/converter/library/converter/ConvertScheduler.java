/*
 * Runs conversions one at a time from a queue persisted as ConvertRecord rows in a Room table.
 * addRecord stores or revives a record and starts it when nothing is running. The scheduler then
 * attaches itself as a listener to that record, and its onStateChanged, onProgress and onComplete
 * callbacks write state and progress back, clear currentRecord and pull the next state-0 record
 * through scheduleNext. States used: 0 queued, 1 uploading, 2 converting, 3 done, 4 for errors and
 * for records found mid-run at startup. Row changes go to one ConvertRecordListener on the main
 * thread, and start, progress, error and completion go to the notify service.
 */
package cn.norvavio.pdf.converter.library.converter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.FileUtils;
import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;
import cn.norvavio.pdf.converter.library.converter.db.ConvertDatabase;
import cn.norvavio.pdf.converter.library.converter.task.ConvertTaskManager;
import cn.norvavio.pdf.converter.library.core.api.ConvertListener;
import cn.norvavio.pdf.share.arouter.service.IConvertNotifyService;
import cn.norvavio.pdf.share.config.ShareConfigProvider;
import cn.norvavio.pdf.share.database.AsyncDbTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;

import com.wps.pdf.database.LabelFileItemDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ConvertScheduler extends ConvertListener.Adapter {
    private static ConvertScheduler sInstance;
    /**
     * Posts listener callbacks to the main looper, so ConvertRecordListener methods run on the
     * main thread whatever thread the conversion callbacks use.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConvertTaskManager converter = new ConvertTaskManager();
    /**
     * allowMainThreadQueries lets the DAO calls below run synchronously on whichever thread calls
     * them, the main thread included; MIGRATION_1_2 is static, so it is ready before this instance
     * initializer runs.
     */
    private final ConvertDatabase database = Room.databaseBuilder(AppContext.getContext2(), ConvertDatabase.class, "convert_record")
            .allowMainThreadQueries()
            .addMigrations(MIGRATION_1_2)
            .build();
    private final IConvertNotifyService notifyService;
    /**
     * The record whose task is running; null means idle, and addRecord uses it to choose between
     * starting now and waiting.
     */
    private ConvertRecord currentRecord;
    private ConvertRecordListener listener;

    private ConvertScheduler() {
        recoverRecords();
        notifyService = ShareConfigProvider.getInstance().getConvertNotifyService();
        ConvertLog.log("ConvertScheduler", "construct ConvertScheduler");
    }

    private void startRecord(ConvertRecord record) {
        if (record == null) {
            return;
        }
        ConvertLog.log("ConvertScheduler", "convert record:", record.getSrcFile(), record.getMethod());
        currentRecord = record;
        List<ConvertListener> listeners = record.getConvertListeners();
        if (listeners == null) {
            listeners = new ArrayList<>();
            record.setConvertListenerList(listeners);
        }
        // Adding itself to the record's listener list is what routes the task's progress, error
        // and completion back into this scheduler; a missing list is created and stored on the
        // record first.
        listeners.add(this);
        converter.start(record);
    }

    private void deleteRecord(ConvertRecord record) {
        if (record == null) {
            return;
        }
        ConvertLog.log("ConvertScheduler", "del record:", record.getSrcFile(), record.getMethod());
        database.getConvertDao().delete(record);
    }

    private ConvertRecord findRecord(ConvertRecord record) {
        return database.getConvertDao().queryById(record.getId());
    }

    private ConvertRecord findNextRecord() {
        // Only state-0 rows are candidates, and the first one the DAO returns runs next, so run
        // order follows that query's order.
        List<ConvertRecord> records = database.getConvertDao().queryByState(0);
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

    /**
     * Upgrades the schema from version 1 to 2 by adding a password text column to the records
     * table; addRecord copies the item's password into it.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    String.format("ALTER TABLE %s  ADD COLUMN `password` TEXT", "records")
            );
        }
    };

    public static synchronized ConvertScheduler getInstance() {
        if (sInstance == null) {
            sInstance = new ConvertScheduler();
        }
        return sInstance;
    }

    private long insertRecord(final ConvertRecord record) {
        ConvertLog.log("ConvertScheduler", "insert record:", record.getSrcFile(), record.getMethod());
        record.setLastModify(System.currentTimeMillis());
        record.setState(0);
        // Objects.hash of a single value equals 31 + Long.hashCode(t), so the id starts from the
        // current millisecond and is moved past any id already stored.
        int newId = Objects.hash(System.currentTimeMillis());
        while (database.getConvertDao().queryById(newId) != null) {
            newId++;
        }
        record.setId(newId);
        long i = database.getConvertDao().insert(record);
        // The listener is captured now, so the one set at insert time is told, even if it is
        // replaced before the post runs.
        final ConvertRecordListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onRecordAdded(record);
                }
            });
        }
        return i;
    }

    private void notifyRecordUpdated(final ConvertRecord record) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike insertRecord, the listener is read when the post runs, so the update
                // reaches whichever listener is set at that moment.
                if (listener != null) {
                    listener.onRecordUpdated(record);
                }
            }
        });
    }

    private void recoverRecords() {
        // Records left in state 1 or 2 when the scheduler is built are marked 4, which keeps
        // scheduleNext (state 0 only) from picking them; addRecord can later reset such a record
        // to 0.
        List<ConvertRecord> records2 = database.getConvertDao().queryByState(2);
        List<ConvertRecord> records1 = database.getConvertDao().queryByState(1);
        List<ConvertRecord> allRecords = new ArrayList<>();
        if (records2 != null && records2.size() > 0) {
            allRecords.addAll(records2);
        }
        if (records1 != null && records1.size() > 0) {
            allRecords.addAll(records1);
        }
        for (ConvertRecord r : allRecords) {
            if (r.getState() == 2
                    || r.getState() == 1) {
                r.setState(4);
                saveRecord(r);
            }
        }
    }

    private void scheduleNext() {
        ConvertLog.log("ConvertScheduler", "scheduleNext");
        ConvertRecord next = findNextRecord();
        if (next == null) {
            ConvertLog.log("ConvertScheduler", "no more job to run");
            return;
        }
        startRecord(next);
    }

    private void saveRecord(ConvertRecord record) {
        if (record == null) {
            return;
        }
        database.getConvertDao().update(record);
        notifyRecordUpdated(record);
    }

    public void setListener(ConvertRecordListener l) {
        this.listener = l;
    }

    public void addRecord(ConvertRecord record, ConverterItem converterItem) {
        if (record == null || converterItem == null) {
            return;
        }
        record.setPassword(converterItem.getPassword());
        ConvertLog.log("ConvertScheduler", "add record:", record.getSrcFile(), record.getMethod());
        // find an existing record with the same id
        ConvertRecord exit = findRecord(record);
        if (exit != null) {
            if (exit.getState() == 4) {
                exit.setState(0);
                exit.setProgress(0);
                exit.setLastModify(System.currentTimeMillis());
                saveRecord(exit);
            }
        } else {
            long id = insertRecord(record);
            converterItem.setRecordId((int) id);
        }
        // The passed record is started, not the stored copy; when another record is running this
        // one only gets notifyWait, and rows in state 0 are taken later by scheduleNext.
        if (currentRecord == null) {
            startRecord(record);
        } else {
            record.notifyWait();
        }
    }

    public void cancelRecord(ConvertRecord record) {
        if (record == null) {
            return;
        }
        // The row is deleted first; a record whose state is still 0 stops there, and any other
        // state goes on to cancel the task, passed as a ConverterItem holding only source path and
        // method.
        deleteRecord(record);
        if (record.getState() == 0) {
            return;
        }
        ConverterItem converterItem = new ConverterItem();
        converterItem.setSrcFilePath(record.getSrcFile());
        converterItem.setMethod(record.getMethod());

        converter.cancel(converterItem);
    }

    public void clearHistory() {
        // Deletes every stored row but leaves currentRecord and the running task alone.
        List<ConvertRecord> records = database.getConvertDao().queryAll();
        if (records.size() > 0) {
            database.getConvertDao().deleteAll(records);
        }

    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        if (currentRecord != null && notifyService != null) {
            notifyService.onConvertStart(currentRecord.getSrcFile(), currentRecord.getId());
        }
    }

    public List<ConvertRecord> getRecords() {
        return database.getConvertDao().queryAll();
    }

    public List<ConverterItem> getConverterItems() {
        if (converter == null) {
            return new ArrayList<>();
        }
        return converter.getItems();
    }

    @Override
    public void onStateChanged(int errorCode) {
        ConvertLog.log("ConvertScheduler", "onError:", String.valueOf(errorCode));
        if (currentRecord == null) {
            return;
        }
        // Every state change from the running task ends it: the record is marked 4, its task
        // removed, the error forwarded with the source file's name, and the next queued record
        // started.
        ConvertRecord tmp = currentRecord;
        tmp.setState(4);
        saveRecord(tmp);
        ConverterItem converterItem = new ConverterItem();
        converterItem.setSrcFilePath(tmp.getSrcFile());
        converterItem.setMethod(tmp.getMethod());
        converter.remove(converterItem);
        if (notifyService != null) {
            notifyService.onError(errorCode, new File(tmp.getSrcFile()).getName(), "");
        }
        // currentRecord is cleared before scheduleNext, so startRecord can install the next record
        // in its place.
        currentRecord = null;
        scheduleNext();
    }

    @Override
    public void onProgress(final ConvertListener.Progress data) {
        ConvertLog.log("ConvertScheduler", "update");
        ConvertRecord tmp = currentRecord;
        if (data == null || tmp == null) {
            return;
        }
        // Progress is saved on every call, while the state is written again only on a change into
        // 1 or 2, so repeated phase codes add no state writes.
        tmp.setProgress(data.getProgress());
        saveRecord(tmp);
        int stateId = data.getState();
        if (stateId == -2147483643) {
            if (tmp.getState() != 1) {
                tmp.setState(1);
                saveRecord(tmp);
                ConvertLog.log("ConvertScheduler", "update to uploading");
            }
        } else if (stateId == -2147483642
                || stateId == -2147483641) {
            if (tmp.getState() != 2) {
                tmp.setState(2);
                saveRecord(tmp);
                ConvertLog.log("ConvertScheduler", "update to converting");
            }
        }
        if (notifyService != null) {
            notifyService.onProgress(data.getProgress(), tmp.getId());
        }
    }

    @Override
    public void onComplete(final ConvertListener.Result data) {
        ConvertLog.log("ConvertScheduler", "onComplete");
        if (currentRecord == null) {
            return;
        }
        final ConvertRecord tmp = currentRecord;
        // The record is marked 3 with the single target file's path and the slot is freed; the
        // source cleanup is queued as a database task, and scheduleNext runs right after queuing
        // it.
        tmp.setState(3);
        tmp.setTargetFile(data.getTargetFile().getAbsolutePath());
        saveRecord(tmp);
        converter.remove(data.getConverterItem());
        currentRecord = null;

        if (notifyService != null) {
            notifyService.onComplete();
        }

        PropertyStore.getInstance().runTask(new AsyncDbTask<LabelFileItem>(true) {
            @Override
            public void forResult(PropertyStore propertyStore, LabelFileItem itemInDb) {
                super.forResult(propertyStore, itemInDb);
                if (itemInDb == null) {
                    return;
                }
                // The source is deleted only when a label row with the same full path exists and
                // marks it as a cloud file of the current account; with no matching row the source
                // stays.
                if (itemInDb.isCloudFile() && itemInDb.isCurrentAccountFile()) {
                    FileUtils.delete(data.getSrcFile().getAbsolutePath());
                }
            }

            @Override
            public LabelFileItem runForResult(PropertyStore propertyStore) throws Exception {
                return propertyStore.getLabelFileItemDao().queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(data.getSrcFile().getAbsolutePath())).unique();
            }
        });
        scheduleNext();
    }

    public void deleteRecordById(int recordId) {
        // The listener is told even when no row has that id, and then receives null.
        final ConvertRecord record = database.getConvertDao().queryById(recordId);
        if (record != null) {
            deleteRecord(record);
        }
        final ConvertRecordListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onRecordDeleted(record);
                }
            });
        }
    }

    public void deleteRecordById(String recordId) {
        deleteRecordById(Integer.parseInt(recordId));
    }

    public void updateTargetFile(String recordId, String filePath) {
        if (TextUtils.isEmpty(recordId)) {
            return;
        }
        // A non-numeric id, or an id with no row, throws inside the try and lands in the empty
        // catch, leaving nothing changed.
        try {
            final ConvertRecord record = database.getConvertDao().queryById(Integer.parseInt(recordId));
            record.setTargetFile(filePath);
            database.getConvertDao().update(record);
            notifyRecordUpdated(record);
        } catch (Exception e) {
        }
    }

    public interface ConvertRecordListener {
        void onRecordAdded(ConvertRecord record);

        void onRecordUpdated(ConvertRecord... record);

        void onRecordDeleted(ConvertRecord record);
    }

}
