package cn.norvavio.pdf.converter.library.converter.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.converter.library.ConvertLogger;
import cn.norvavio.pdf.converter.library.ConverterLibrary;
import cn.norvavio.pdf.converter.library.converter.ConvertItemUpdater;
import cn.norvavio.pdf.converter.library.converter.ConvertScheduler;
import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;
import cn.norvavio.pdf.converter.library.converter.core.state.StateInfo;
import cn.norvavio.pdf.converter.library.core.api.CancelData;
import cn.norvavio.pdf.converter.library.core.api.ConvertErrorCode;
import cn.norvavio.pdf.converter.library.core.api.ConvertListener;
import cn.norvavio.pdf.converter.library.core.callback.ConvertSession;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.tools.file.FileIdHelper;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Does the conversion work with the conversion server: a task is queued through ConvertScheduler,
 * which starts one record at a time here. A started task uploads the source file(s), creates a job,
 * polls it and downloads the results beside the source. Listeners are called on the main thread.
 * The tasks are process-wide: every instance shares them.
 */
public class ConvertTaskManager {

    public static final int STATE_COMPLETE = Integer.MIN_VALUE;
    public static final int STATE_CANCELLED = Integer.MIN_VALUE + 2;
    public static final int STATE_PREPARE = Integer.MIN_VALUE + 3;
    public static final int STATE_UPLOADING = Integer.MIN_VALUE + 5;
    public static final int STATE_CONVERTING = Integer.MIN_VALUE + 6;
    public static final int STATE_DOWNLOADING = Integer.MIN_VALUE + 7;

    private static final long POLL_INTERVAL = 500;
    private static final long JOB_TIMEOUT = 10 * 60 * 1000;
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType BINARY = MediaType.get("application/octet-stream");

    private static final List<ConverterItem> ITEMS = new CopyOnWriteArrayList<>();
    private static final Map<String, Pending> PENDING = new ConcurrentHashMap<>();
    private static final Map<String, Task> RUNNING = new ConcurrentHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A task waiting in the queue: its item and its callers' listeners.
     */
    private static final class Pending {
        final ConverterItem item;
        final List<ConvertListener> listeners;

        Pending(ConverterItem item, List<ConvertListener> listeners) {
            this.item = item;
            this.listeners = listeners;
        }
    }

    static String key(String srcFile, String method) {
        return srcFile + "|" + method;
    }

    private static String key(ConverterItem item) {
        return key(item.getSrcFilePath(), item.getMethod());
    }

    /**
     * Queues a checked task; the item's state is mirrored into the property store.
     */
    public void convert(File file, ConverterItem item, Activity activity, List<ConvertListener> listeners) {
        List<ConvertListener> all = new ArrayList<>();
        if (listeners != null) {
            all.addAll(listeners);
        }
        all.add(new ConvertItemUpdater(item));
        ITEMS.add(item);
        PENDING.put(key(item), new Pending(item, all));
        ConvertRecord record = new ConvertRecord();
        record.setSrcFile(file.getAbsolutePath());
        record.setMethod(item.getMethod());
        record.setFileSize(file.length());
        record.setConvertListenerList(new ArrayList<>(all));
        ConvertScheduler.getInstance().addRecord(record, item);
    }

    /**
     * Runs a record that the scheduler starts; a record queued by convert() gets its callers'
     * listeners back.
     */
    public void start(ConvertRecord record) {
        String key = key(record.getSrcFile(), record.getMethod());
        List<ConvertListener> listeners = record.getConvertListeners();
        if (listeners == null) {
            listeners = new ArrayList<>();
            record.setConvertListenerList(listeners);
        }
        Pending pending = PENDING.remove(key);
        ConverterItem item;
        if (pending != null) {
            item = pending.item;
            for (ConvertListener l : pending.listeners) {
                if (!listeners.contains(l)) {
                    listeners.add(l);
                }
            }
        } else {
            item = new ConverterItem();
            item.setSrcFilePath(record.getSrcFile());
            item.setMethod(record.getMethod());
            item.setRecordId(record.getId());
            ITEMS.add(item);
        }
        item.setPassword(record.getPassword());
        Task task = new Task(item, new File(record.getSrcFile()), new ArrayList<>(listeners));
        RUNNING.put(key, task);
        EXECUTOR.execute(task);
    }

    public void cancel(ConverterItem item) {
        Task task = RUNNING.get(key(item));
        if (task != null) {
            task.cancelled = true;
        } else {
            PENDING.remove(key(item));
            remove(item);
        }
    }

    public void remove(ConverterItem item) {
        if (item == null) {
            return;
        }
        String key = key(item);
        RUNNING.remove(key);
        for (ConverterItem i : ITEMS) {
            if (key.equals(key(i))) {
                ITEMS.remove(i);
            }
        }
    }

    public List<ConverterItem> getItems() {
        return new ArrayList<>(ITEMS);
    }

    /**
     * A failure with its result code.
     */
    static final class ConvertException extends Exception {
        final int code;

        ConvertException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Task implements Runnable {
        private final ConverterItem item;
        private final File src;
        private final List<ConvertListener> listeners;
        private final Gson gson = new Gson();
        private final OkHttpClient client = ConverterLibrary.getInstance().getHttpClient();
        private final String server = ConverterLibrary.getInstance().getServerUrl();
        private volatile boolean cancelled;
        private String jobId;
        private int progress;

        Task(ConverterItem item, File src, List<ConvertListener> listeners) {
            this.item = item;
            this.src = src;
            this.listeners = listeners;
        }

        private void post(final Callback callback) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    for (ConvertListener l : listeners) {
                        callback.call(l);
                    }
                }
            });
        }

        private interface Callback {
            void call(ConvertListener listener);
        }

        private void progress(final int state, final int value) {
            progress = value;
            final ConvertListener.Progress data = new ConvertListener.Progress(state, value);
            post(l -> l.onProgress(data));
        }

        private void checkCancel() throws ConvertException {
            if (cancelled) {
                throw new ConvertException(ConvertErrorCode.CONVERT_FAILED_CANCEL_ERROR, "cancelled");
            }
        }

        @Override
        public void run() {
            String userId = ShareConfig.getInstance().getUserId();
            ConvertLogger.LogParams log = new ConvertLogger.LogParams(
                    new StateInfo(userId, FileIdHelper.generateId(src.getPath()), src, item))
                    .startTime(System.currentTimeMillis());
            post(ConvertListener::onPrepare);
            progress(STATE_PREPARE, 0);
            post(l -> l.onStart(new ConvertSession(item, () -> cancelled = true)));
            try {
                List<String> files = new ArrayList<>();
                List<String> sources = item.getSrcFilePaths();
                if (sources.isEmpty()) {
                    sources.add(src.getPath());
                }
                for (int i = 0; i < sources.size(); i++) {
                    files.add(upload(new File(sources.get(i)), i, sources.size()));
                }
                log.commitFileId(files.get(0)).finishAndLog("upload");
                jobId = createJob(files);
                log.jobId(jobId).finishAndLog("job");
                List<String> results = waitForJob();
                List<File> targets = download(results);
                log.resCode(0).finishAndLog("download");
                progress(STATE_COMPLETE, 100);
                final ConvertListener.Result result = new ConvertListener.Result(src, targets, item);
                post(l -> l.onComplete(result));
            } catch (ConvertException e) {
                if (e.code == ConvertErrorCode.CONVERT_FAILED_CANCEL_ERROR) {
                    deleteJob();
                    final CancelData data = new CancelData(item, progress);
                    post(l -> l.onCancel(data));
                }
                log.resCode(e.code).failAndLog("convert", e.getMessage());
                post(l -> l.onStateChanged(e.code));
            } catch (SocketTimeoutException e) {
                log.failAndLog("convert", "timeout");
                post(l -> l.onStateChanged(ConvertErrorCode.NET_CONVERT_TIMEOUT_ERROR));
            } catch (IOException e) {
                log.failAndLog("convert", e.getMessage());
                post(l -> l.onStateChanged(ConvertErrorCode.NET_UNAVAILABLE_ERROR));
            } catch (RuntimeException e) {
                log.failAndLog("convert", String.valueOf(e.getMessage()));
                post(l -> l.onStateChanged(ConvertErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR));
            }
        }

        private JsonObject answer(Response response) throws IOException, ConvertException {
            if (!response.isSuccessful() || response.body() == null) {
                throw new ConvertException(ConvertErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR,
                        "http " + response.code());
            }
            JsonObject o = gson.fromJson(response.body().string(), JsonObject.class);
            int code = o != null && o.has("code") ? o.get("code").getAsInt() : ConvertErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR;
            if (code != 0) {
                throw new ConvertException(code, "server code " + code);
            }
            return o;
        }

        private String upload(File file, int index, int count) throws IOException, ConvertException {
            checkCancel();
            progress(STATE_UPLOADING, 5 + 25 * index / count);
            String url = server + "upload?name=" + URLEncoder.encode(file.getName(), "UTF-8")
                    + "&md5=" + FileIdHelper.generateId(file.getPath());
            Request request = new Request.Builder().url(url).post(RequestBody.create(file, BINARY)).build();
            try (Response response = client.newCall(request).execute()) {
                String id = answer(response).get("commitFileId").getAsString();
                progress(STATE_UPLOADING, 5 + 25 * (index + 1) / count);
                return id;
            }
        }

        private String createJob(List<String> files) throws IOException, ConvertException {
            checkCancel();
            JsonObject body = new JsonObject();
            JsonArray ids = new JsonArray();
            for (String f : files) {
                ids.add(f);
            }
            body.add("commitFileIds", ids);
            body.addProperty("method", item.getMethod());
            body.addProperty("password", item.getPassword());
            Request request = new Request.Builder().url(server + "jobs")
                    .post(RequestBody.create(gson.toJson(body), JSON)).build();
            try (Response response = client.newCall(request).execute()) {
                return answer(response).get("jobId").getAsString();
            }
        }

        private List<String> waitForJob() throws IOException, ConvertException {
            long deadline = System.currentTimeMillis() + JOB_TIMEOUT;
            while (true) {
                checkCancel();
                Request request = new Request.Builder().url(server + "jobs/" + jobId).get().build();
                JsonObject o;
                try (Response response = client.newCall(request).execute()) {
                    o = answer(response);
                }
                String status = o.get("status").getAsString();
                if ("done".equals(status)) {
                    List<String> names = new ArrayList<>();
                    for (com.google.gson.JsonElement e : o.getAsJsonArray("results")) {
                        names.add(e.getAsString());
                    }
                    return names;
                }
                progress(STATE_CONVERTING, 30 + o.get("progress").getAsInt() * 60 / 100);
                if (System.currentTimeMillis() > deadline) {
                    throw new ConvertException(ConvertErrorCode.NET_CONVERT_TIMEOUT_ERROR, "job timeout");
                }
                try {
                    Thread.sleep(POLL_INTERVAL);
                } catch (InterruptedException e) {
                    throw new ConvertException(ConvertErrorCode.CONVERT_FAILED_CANCEL_ERROR, "interrupted");
                }
            }
        }

        private List<File> download(List<String> names) throws IOException, ConvertException {
            List<File> targets = new ArrayList<>();
            File dir = src.getParentFile();
            if (dir == null || !dir.canWrite()) {
                dir = AppContext.getContext2().getExternalFilesDir("convert");
            }
            for (int i = 0; i < names.size(); i++) {
                checkCancel();
                progress(STATE_DOWNLOADING, 90 + 10 * i / names.size());
                File target = unique(dir, names.get(i));
                Request request = new Request.Builder().url(server + "jobs/" + jobId + "/results/" + i).get().build();
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new ConvertException(ConvertErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR,
                                "download " + response.code());
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                targets.add(target);
            }
            return targets;
        }

        private void deleteJob() {
            if (jobId == null) {
                return;
            }
            try (Response ignored = client.newCall(new Request.Builder().url(server + "jobs/" + jobId).delete().build()).execute()) {
                jobId = null;
            } catch (IOException e) {
                jobId = null;
            }
        }

        /**
         * name, or "name (1)", "name (2)", ... when the folder already has it.
         */
        private static File unique(File dir, String name) {
            dir.mkdirs();
            File file = new File(dir, name);
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String ext = dot > 0 ? name.substring(dot) : "";
            for (int n = 1; file.exists(); n++) {
                file = new File(dir, base + " (" + n + ")" + ext);
            }
            return file;
        }
    }
}
