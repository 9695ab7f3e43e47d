/*
 * Keeps one app-wide record of PDF conversions started from the editor and relays conversion
 * events to UI listeners. startConvert builds a ConverterItem for a local file and wraps it in a
 * ConvertTask with a fresh key from the counter. It hands both to the converter library's own
 * ConvertManager, which reports back through the task's ConvertListener methods. Each task keeps
 * its latest state, progress or result, so a listener attached late still learns where the
 * conversion stands. getTask finds a task by key once it has registered, and the singleton's
 * constructor sets up the converter library before any conversion can be dispatched.
 */
package cn.norvavio.pdf.editor.shell.convert;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import cn.norvavio.base.AppContext;
import cn.norvavio.base.log.Logger;
import cn.norvavio.base.util.FileUtils;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.converter.library.ConverterLibrary;
import cn.norvavio.pdf.converter.library.converter.ConvertScheduler;
import cn.norvavio.pdf.converter.library.core.ConverterConfig;
import cn.norvavio.pdf.converter.library.core.api.ConvertListener;
import cn.norvavio.pdf.converter.library.core.callback.ConvertSession;
import cn.norvavio.pdf.converter.library.core.api.ConvertErrorCode;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.database.report.TempSettings;
import cn.norvavio.pdf.share.manager.ConvertEventLogger;
import cn.norvavio.pdf.share.tools.file.FileIdHelper;
import cn.norvavio.pdf.share.util.ContextUtil;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ValidateUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ConvertManager {
    /**
     * Registered tasks keyed by the counter value given at start; a task appears here only after
     * its onPreStart, and nothing in this class removes an entry.
     */
    private SparseArray<ConvertTask> tasks = new SparseArray<>(2);
    /**
     * Keys start at 1 because startConvert uses incrementAndGet from 0; the value is also the
     * number of conversions started since the singleton was built.
     */
    private AtomicInteger taskCounter = new AtomicInteger(0);

    public static ConvertManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The task is added to the map only when the engine calls onPreStart. It goes under the
     * counter value taken for it before dispatch.
     */
    public ConvertTask startConvert(String method, Activity caller, File inputFile, ConvertListener callback, String refer, int parentId) {
        final ConverterItem item = new ConverterItem();
        item.setMethod(ValidateUtils.requireNonNull(method, "Convert method can't be null"));
        item.setSrcFilePath(ValidateUtils.requireNonNull(inputFile.getAbsolutePath(), "File path can't be null"));
        item.setIsCloud(Boolean.FALSE);
        // Only a positive parentId becomes the record id; 0 or a negative value leaves the item's
        // default in place.
        if (parentId > 0) {
            item.setRecordId(parentId);
        }
        // An encrypted file gets a null password and any other file an empty one, so the item
        // tells the two cases apart.
        item.setPassword(FileUtils.isEncrypted(inputFile) ? null : "");
        // The key is set on the task before dispatch, because the engine's onPreStart registers
        // the task under it and may come during the convert call.
        int key = taskCounter.incrementAndGet();
        ConvertManager.ConvertTask task = new ConvertManager.ConvertTask(item);
        task.key = key;
        task.addListener(callback);
        task.setRefer(refer);
        cn.norvavio.pdf.converter.library.converter.ConvertManager.getInstance().convert(inputFile, item, caller, task);

        // Per-day convert counter: if the stored start time is not today, the count restarts at 1,
        // the tip flag is cleared and the start time becomes now; otherwise the count goes up by
        // one. A count of 4 from yesterday becomes 1, while 4 from earlier today becomes 5.
        if (!DateUtils.isToday(TempSettings.getConvertStartTimeOneDay(caller))) {
            TempSettings.setConvertCountOneDay(caller, 1);
            TempSettings.setConvertTipShown(caller, false);
            TempSettings.setConvertStartTimeOneDay(caller, System.currentTimeMillis());
        } else {
            TempSettings.setConvertCountOneDay(caller, TempSettings.getConvertCountOneDay(caller) + 1);
        }
        return task;
    }

    /**
     * A key above the last issued value is only logged; the lookup still runs and yields null, as
     * it also does for a task that has not reached onPreStart. With the counter at 3, getTask(5)
     * logs and returns null.
     */
    public ConvertTask getTask(int key) {
        if (key > taskCounter.get()) {
            Logger.error("key is invalidate " + key + " current is: " + taskCounter.get());
        }
        return tasks.get(key);
    }

    /**
     * Counts conversions started, including ones never registered, so it can exceed the number of
     * tasks getTask can return.
     */
    public int getTaskCount() {
        return taskCounter.get();
    }

    /**
     * Reads the library scheduler's item list rather than the tasks map; any item in that list
     * makes this true.
     */
    public boolean isConverting() {
        return ConvertScheduler.getInstance().getConverterItems().size() >= 1;
    }

    /**
     * Bridges one conversion: the library calls these ConvertListener methods, and each one
     * updates the task's cached state and forwards to every registered listener in insertion
     * order. The list is copy-on-write, so a listener added or removed during a callback does not
     * disturb the loop in progress.
     */
    class ConvertTask implements ConvertListener {
        // -2147483644: not started, -2147483643: updating, -2147483642: complete, anything else: error code
        int state;
        ConverterItem item;
        ConvertSession session;
        /**
         * Set only by onComplete and replayed to listeners added afterwards.
         */
        Result result;
        /**
         * Latest progress, replayed to late listeners while the state is updating; cleared on
         * completion or error.
         */
        private Progress progress;
        List<ConvertListener> listeners;
        private String refer;
        private int key;

        ConvertTask(ConverterItem item) {
            if (item == null) {
                throw new RuntimeException("param can not be null");
            }
            this.item = item;
            state = -2147483644;
            listeners = new CopyOnWriteArrayList<>();
        }

        private void register() {
            tasks.put(key, this);
        }

        private String getFileName() {
            return FileUtils.getFileName(item.getSrcFilePath());
        }

        /**
         * Returns 0 when there is no item or path, so the analytics calls in onError and
         * onComplete still get a number.
         */
        private long getFileSize() {
            if (item == null) {
                return 0;
            }
            String filePath = item.getSrcFilePath();
            if (TextUtils.isEmpty(filePath)) {
                return 0;
            }

            File file = new File(filePath);
            return FileUtils.getFileSize(file);
        }

        private String getFileExtension() {
            return FileUtils.getFileExtension(item.getSrcFilePath());
        }

        /**
         * Returns null rather than an id when the item or its path is missing.
         */
        private String getFileId() {
            if (item == null) {
                return null;
            }
            String filePath = item.getSrcFilePath();
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }
            return FileIdHelper.generateId(filePath);
        }

        /**
         * A null listener is ignored. A listener already in the list is added a second time, and
         * the identity checks below then match both entries, so it gets the replay twice.
         */
        public void addListener(ConvertListener listener) {
            if (listener == null) {
                return;
            }
            // The replay below goes only to the listener being added.
            listeners.add(listener);
            // Notify the new listener of the state already reached
            if (state == -2147483642) {
                for (ConvertListener in : listeners) {
                    if (in == listener) {
                        in.onComplete(result);
                    }
                }
            } else if (state == -2147483643) {
                for (ConvertListener in : listeners) {
                    if (in == listener) {
                        in.onUpdate(progress);
                    }
                }
            } else if (state != -2147483644) {
                for (ConvertListener in : listeners) {
                    if (in == listener) {
                        in.onError(state);
                    }
                }
            }
        }

        public void setRefer(String refer) {
            this.refer = refer;
        }

        public void removeListener(ConvertListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onPreStart() {
            state = -2147483644;
            register();
            for (ConvertListener in : listeners) {
                if (in != null) {
                    in.onPreStart();
                }
            }

            LogUtils.debug("ConvertMgr", "pre star size: " + ConvertScheduler.getInstance().getConverterItems().size());
        }

        @Override
        public void onError(@ConvertErrorCode int errorCode) {
            // Storing the error code as the state makes later addListener calls replay onError;
            // clearing session and progress drops what the failed run left behind.
            state = errorCode;
            session = null;
            progress = null;
            for (ConvertListener in : listeners) {
                if (in != null) {
                    in.onError(errorCode);
                }
            }
            LogUtils.debug("ConvertMgr", "onError:" + errorCode);
            // The error text comes from the library's error info for this code and is logged
            // together with the day's convert count, file size, the item's getPageTo value, file
            // name, VIP flag, file id and extension.
            String errorMessage = ResourceUtils.getErrorMessage(cn.norvavio.pdf.converter.library.converter.ConvertManager.getErrorInfo(errorCode).getMessageId());
            ConvertEventLogger.logConvertCompleted(false, refer, TempSettings.getConvertCountOneDay(AppContext.getContext2()),
                    getFileSize(), item.getPageTo(), getFileName(),
                    TempSettings.isConvertToGotVip(AppContext.getContext2()), getFileId(), errorMessage, getFileExtension());
        }

        @Override
        public void onUpdate(Progress progress) {
            state = -2147483643;
            // Kept so a listener added while the state is updating is sent this same progress.
            ConvertTask.this.progress = progress;
            for (ConvertListener in : listeners) {
                if (in != null) {
                    in.onUpdate(progress);
                }
            }
            LogUtils.debug("ConvertMgr", "onUpdate:" + progress.toString());
        }

        @Override
        public void onComplete(Result result) {
            // State and result are both set before the loop, so addListener called from inside a
            // callback already replays this result.
            state = -2147483642;
            ConvertTask.this.result = result;
            session = null;
            progress = null;
            for (ConvertListener in : listeners) {
                if (in != null) {
                    in.onComplete(result);
                }
            }
            // Announces the output file's absolute path within this process under the action
            // "_convert_finish_broadcast" with the extra "_file_path".
            LocalBroadcastManager.getInstance(AppContext.getContext2()).sendBroadcast(new Intent("_convert_finish_broadcast").putExtra("_file_path", result.getOutputFile().getAbsolutePath()));
            LogUtils.debug("ConvertMgr", "onComplete:" + result.toString());
            ConvertEventLogger.logConvertCompleted(true, refer, TempSettings.getConvertCountOneDay(AppContext.getContext2()),
                    getFileSize(), item.getPageTo(), getFileName(),
                    TempSettings.isConvertToGotVip(AppContext.getContext2()), getFileId(), null, getFileExtension());

        }

        @Override
        public void onStart(ConvertSession session) {
            // Keeps the session handed over by the library but leaves the state unchanged, so late
            // listeners get no onStart replay.
            ConvertTask.this.session = session;
            for (ConvertListener in : listeners) {
                if (in != null) {
                    in.onStart(session);
                }
            }
            LogUtils.debug("ConvertMgr", "onStart:");
        }
    }


    /**
     * The JVM builds the single ConvertManager when getInstance first touches this holder class,
     * and builds it only once.
     */
    private static class InstanceHolder {
        private static ConvertManager INSTANCE = new ConvertManager();
    }

    /**
     * Initializes the converter library with the editor's package id, the app version and the
     * device density, before startConvert can dispatch anything.
     */
    private ConvertManager() {
        ConverterConfig config = new ConverterConfig(
                "cn.norvavio.pdf.editor",
                ContextUtil.getAppVersion(AppContext.getContext2()),
                DensityUtils.getDeviceDensity(AppContext.getContext2())
        );
        ConverterLibrary.getInstance().init(config);
    }
}
