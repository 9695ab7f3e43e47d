package com.mopub.network.okhttp3;

import com.mopub.network.InternalGlobal;
import com.mopub.network.annotation.ContentType;
import com.mopub.network.annotation.DownloadStatus;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.DownloadTask;
import com.mopub.network.bean.RequestTask;
import com.mopub.network.bean.ResultCode;
import com.mopub.network.bean.UploadTask;
import com.mopub.network.bridge.IHttpManager;
import com.mopub.network.okhttp3.helper.InternalDownloadTask;
import com.mopub.network.okhttp3.internal.ResponseCallbackWrapper;
import com.mopub.network.okhttp3.response.OkHttpResponse;
import com.mopub.network.okhttp3.thread.AsyncHandler;
import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.request.UploadFileRequest;
import com.mopub.network.request.tag.NetMonitorTag;
import com.mopub.network.response.DownloadCallback;
import com.mopub.network.response.IDownloadResponse;
import com.mopub.network.response.IHttpResponse;
import com.mopub.network.response.ResponseCallback;
import com.mopub.network.response.Retryable;
import com.mopub.network.response.UploadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.ServerRedirect;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/**
 * The IHttpManager over okhttp. Every try of a task runs on the layer's worker threads; a failed try
 * (a transport failure or a 5xx status) is tried again while the ConnectionConfig's
 * retryConnectCount allows and the callback's onRetryBackground, given the retries left, returns
 * more than 0. The retry waits retryDefaultInterval ms on the AsyncHandler, with the task in
 * WAITING_FOR_RETRY. onFailure/onError get the result code and the number of retries made.
 */
public class OkHttpManager implements IHttpManager
{
    private static volatile OkHttpManager instance;

    private final OkHttpClient client;
    private final ExecutorService executor;
    private final Map<String, Set<RequestTask>> running = new HashMap<>();

    protected OkHttpManager()
    {
        // The app's servers are reached through the setting of ServerRedirect, never by their hosts.
        client = new OkHttpClient.Builder().addInterceptor(new ServerRedirect()).dns(ServerRedirect.LOOPBACK_DNS).build();
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "knet-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }

    public static OkHttpManager getInstance()
    {
        if(instance == null)
        {
            synchronized(OkHttpManager.class)
            {
                if(instance == null)
                {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * The shared client, for the app's other HTTP clients.
     */
    public OkHttpClient getClient()
    {
        return client;
    }

    public OkHttpClient clientFor(ConnectionConfig config)
    {
        OkHttpClient.Builder builder = client.newBuilder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .followRedirects(config.isHandleRedirects())
                .followSslRedirects(config.isHandleRedirects());
        if(config.getProxySelector() != null)
        {
            builder.proxySelector(config.getProxySelector());
        }
        return builder.build();
    }

    /**
     * An okhttp Call of request through the shared client, for clients that hand the Call on.
     */
    public Call newCall(HttpRequest request)
    {
        return clientFor(request.getConnectionConfig()).newCall(buildRequest(request, bodyOf(request), 0));
    }

    // ---- building ----

    private static Request buildRequest(BaseHttpRequest r, RequestBody body, long rangeFrom)
    {
        Request.Builder builder = new Request.Builder().url(r.getFullUrl());
        for(Map.Entry<String, String> e : r.getHeaders().entrySet())
        {
            if(e.getKey() != null && e.getValue() != null)
            {
                builder.header(e.getKey(), e.getValue());
            }
        }
        if(rangeFrom > 0)
        {
            builder.header("Range", "bytes=" + rangeFrom + "-");
        }
        String method = r.getMethodName();
        if(body == null && (method.equals("POST") || method.equals("PUT") || method.equals("PATCH")))
        {
            body = RequestBody.create(new byte[0], null);
        }
        return builder.method(method, body).build();
    }

    private static RequestBody bodyOf(HttpRequest r)
    {
        if(r.getBody() != null)
        {
            String type = r.getContentType() != null ? r.getContentType() : ContentType.STREAM;
            return RequestBody.create(r.getBody(), MediaType.parse(type));
        }
        if(r.isParamsInQuery())
        {
            return null;
        }
        FormBody.Builder form = new FormBody.Builder();
        for(Map.Entry<String, String> e : r.getParams().entrySet())
        {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return form.build();
    }

    /**
     * One try: never throws; a failure is in the response's exception.
     */
    private OkHttpResponse execute(BaseHttpRequest r, RequestBody body, long rangeFrom, TaskSymbol symbol)
    {
        ConnectionConfig config = r.getConnectionConfig();
        long start = System.currentTimeMillis();
        Response response = null;
        Exception exception = null;
        try
        {
            Call call = clientFor(config).newCall(buildRequest(r, body, rangeFrom));
            if(symbol != null)
            {
                symbol.setCall(call);
            }
            response = call.execute();
        }
        catch(Exception e)
        {
            exception = e;
        }
        OkHttpResponse result = new OkHttpResponse(r.getUrl(), r.getTag(), response, exception, config.getResponseEncoding());
        report(r, result, start);
        return result;
    }

    private static void report(BaseHttpRequest r, OkHttpResponse result, long start)
    {
        NetMonitorTag tag = r.getNetMonitorTag();
        if(tag == null)
        {
            return;
        }
        InternalGlobal.NetState state = new InternalGlobal.NetState();
        state.url = r.getUrl();
        state.netCode = result.getNetCode();
        state.resultCode = result.getResultCode();
        state.duration = System.currentTimeMillis() - start;
        state.apiAlias = tag.getApiAlias();
        tag.getReporter().onCallEnd(InternalGlobal.sBridgeInvoke, state);
        if(tag.isNeedAutoReport())
        {
            tag.report(tag.getBusinessMap());
        }
    }

    /**
     * Transport failures and server errors are worth another try; a client error or a cancel is not.
     */
    static boolean isRetriable(OkHttpResponse r)
    {
        if(r.isSuccess() || r.getResultCode() == ResultCode.USER_CANCELED)
        {
            return false;
        }
        return r.getNetCode() <= 0 || r.getNetCode() >= 500;
    }

    // ---- synchronous ----

    @Override
    public IHttpResponse requestSync(HttpRequest request)
    {
        RequestBody body = bodyOf(request);
        ConnectionConfig config = request.getConnectionConfig();
        request.setCurRetryOrder(0);
        while(true)
        {
            OkHttpResponse response = execute(request, body, 0, null);
            if(!isRetriable(response) || request.getCurRetryOrder() >= config.getRetryConnectCount())
            {
                return response;
            }
            response.close();
            try
            {
                Thread.sleep(config.getRetryDefaultInterval());
            }
            catch(InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return response;
            }
            request.setCurRetryOrder(request.getCurRetryOrder() + 1);
        }
    }

    // ---- running tasks ----

    @Override
    public synchronized boolean isTaskRunning(String tag, RequestTask task)
    {
        Set<RequestTask> set = running.get(tag);
        return set != null && set.contains(task);
    }

    private synchronized void addRunning(RequestTask task)
    {
        Set<RequestTask> set = running.get(task.getTag());
        if(set == null)
        {
            set = new HashSet<>();
            running.put(task.getTag(), set);
        }
        set.add(task);
    }

    private synchronized void removeRunning(RequestTask task)
    {
        Set<RequestTask> set = running.get(task.getTag());
        if(set != null && set.remove(task) && set.isEmpty())
        {
            running.remove(task.getTag());
        }
    }

    private synchronized RequestTask findRunning(String tag)
    {
        Set<RequestTask> set = running.get(tag);
        return set == null || set.isEmpty() ? null : set.iterator().next();
    }

    @Override
    public void cancelAll(String tag)
    {
        Set<RequestTask> tasks;
        synchronized(this)
        {
            Set<RequestTask> set = running.get(tag);
            tasks = set == null ? new HashSet<RequestTask>() : new HashSet<>(set);
        }
        for(RequestTask task : tasks)
        {
            task.cancel();
        }
    }

    /**
     * A task's tries: run() does one and either ends the task or schedules the next.
     */
    private abstract class Job implements Runnable
    {
        final BaseHttpRequest baseRequest;
        final RequestTask task;
        final TaskSymbol symbol;
        final CallbackConfig callbackConfig;

        Job(BaseHttpRequest request, RequestTask task, TaskSymbol symbol)
        {
            this.baseRequest = request;
            this.task = task;
            this.symbol = symbol;
            this.callbackConfig = CallbackConfig.from(request.getConnectionConfig());
        }

        void submit()
        {
            addRunning(task);
            executor.execute(this);
        }

        @Override
        public void run()
        {
            synchronized(task)
            {
                // A cancel or pause made while running reaches attempt(), whose call fails at once
                // and reports it; one made while waiting for the retry was reported already.
                if(symbol.isNotified())
                {
                    removeRunning(task);
                    return;
                }
                task.start();
            }
            boolean again = false;
            try
            {
                again = attempt();
            }
            catch(RuntimeException e)
            {
                end();
                failed(ResultCode.EXCEPTION_UNKNOWN, e);
            }
            finally
            {
                if(!again)
                {
                    removeRunning(task);
                }
            }
        }

        /**
         * One try; true when the next one was scheduled.
         */
        abstract boolean attempt();

        abstract void failed(int code, Exception e);

        void end()
        {
            removeRunning(task);
            task.finish();
        }

        /**
         * Schedules the next try of a failed one when the config and the callback allow it.
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        boolean retry(OkHttpResponse failed, Retryable callback)
        {
            int left = baseRequest.getConnectionConfig().getRetryConnectCount() - baseRequest.getCurRetryOrder();
            if(!isRetriable(failed) || left <= 0 || symbol.isCanceled())
            {
                return false;
            }
            int allowed = callback == null ? left
                    : callback.onRetryBackground(baseRequest, failed.getResultCode(), left, failed.getException());
            if(allowed <= 0)
            {
                return false;
            }
            synchronized(task)
            {
                if(task.isCanceled())
                {
                    return false;
                }
                baseRequest.setCurRetryOrder(baseRequest.getCurRetryOrder() + 1);
                removeRunning(task);
                task.waitForRetry();
                AsyncHandler.getInstance().postDelayed(task.hashCode(), new Runnable()
                {
                    @Override
                    public void run()
                    {
                        submit();
                    }
                }, baseRequest.getConnectionConfig().getRetryDefaultInterval());
            }
            return true;
        }
    }

    // ---- requests ----

    @Override
    @SuppressWarnings("rawtypes")
    public RequestTask requestAsync(final HttpRequest request, ResponseCallback callback)
    {
        final ResponseCallbackWrapper wrapper = new ResponseCallbackWrapper(callback, CallbackConfig.from(request.getConnectionConfig()));
        final RequestBody body = bodyOf(request);
        RequestTask task = new RequestTask(request.getTag(), request.getUrl(), this, false);
        final TaskSymbol symbol = new TaskSymbol(new Runnable()
        {
            @Override
            public void run()
            {
                wrapper.onCancel(request);
            }
        }, null);
        task.setTaskSymbol(symbol);
        request.setCurRetryOrder(0);
        new Job(request, task, symbol)
        {
            @Override
            boolean attempt()
            {
                OkHttpResponse response = execute(request, body, 0, symbol);
                try
                {
                    if(symbol.isCanceled())
                    {
                        end();
                        wrapper.onCancel(request);
                        return false;
                    }
                    if(response.isSuccess())
                    {
                        Object result;
                        try
                        {
                            result = wrapper.onConvertBackground(request, response);
                        }
                        catch(IOException e)
                        {
                            end();
                            wrapper.onFailure(request, OkHttpResponse.mapException(e), request.getCurRetryOrder(), e);
                            return false;
                        }
                        end();
                        wrapper.onSuccess(request, result);
                        return false;
                    }
                    if(retry(response, wrapper))
                    {
                        return true;
                    }
                    end();
                    wrapper.onFailure(request, response.getResultCode(), request.getCurRetryOrder(), response.getException());
                    return false;
                }
                finally
                {
                    response.close();
                }
            }

            @Override
            void failed(int code, Exception e)
            {
                wrapper.onFailure(request, code, request.getCurRetryOrder(), e);
            }
        }.submit();
        return task;
    }

    // ---- downloads ----

    @Override
    public DownloadTask downloadFileAsync(DownloadFileRequest request, DownloadCallback callback)
    {
        RequestTask runningTask = findRunning(request.getTag());
        if(runningTask instanceof DownloadTask)
        {
            if(callback != null)
            {
                callback.onRepeatRequest(request, request.getUrl());
            }
            return (DownloadTask) runningTask;
        }
        InternalDownloadTask downloadTask = new InternalDownloadTask(request, callback);
        DownloadTask task = new DownloadTask(request.getTag(), request.getUrl(), downloadTask, this, false);
        request.setCurRetryOrder(0);
        resumeDownloadFileAsync(request, task, downloadTask);
        return task;
    }

    @Override
    public void resumeDownloadFileAsync(final DownloadFileRequest request, final DownloadTask task,
                                        final InternalDownloadTask downloadTask)
    {
        final DownloadCallback callback = downloadTask.getCallback();
        final CallbackConfig config = CallbackConfig.from(request.getConnectionConfig());
        final TaskSymbol symbol = new TaskSymbol(new Runnable()
        {
            @Override
            public void run()
            {
                downloadTask.setDownloadStatus(DownloadStatus.ALREADY_CANCELD);
                if(callback != null)
                {
                    config.deliver(() -> callback.onCancel(request));
                }
            }
        }, new Runnable()
        {
            @Override
            public void run()
            {
                if(callback != null)
                {
                    config.deliver(() -> callback.onPause(request));
                }
            }
        });
        task.setTaskSymbol(symbol);
        new Job(request, task, symbol)
        {
            @Override
            boolean attempt()
            {
                downloadTask.setDownloadStatus(DownloadStatus.DOWNLOADING);
                long have = downloadTask.getRecordSize();
                if(downloadTask.takeResuming() && callback != null)
                {
                    final long record = have;
                    config.deliver(() -> callback.onResume(request, record));
                }
                OkHttpResponse response = execute(request, null, have, symbol);
                try
                {
                    if(symbol.isCanceled())
                    {
                        stopped();
                        return false;
                    }
                    if(!response.isSuccess())
                    {
                        if(response.getNetCode() == 416 && have > 0)
                        {
                            // The part file does not fit the resource any more: start over.
                            downloadTask.deleteFile();
                        }
                        if(retry(response, callback))
                        {
                            return true;
                        }
                        end();
                        failed(response.getResultCode(), response.getException());
                        return false;
                    }
                    Response ok = response.getOkHttpResponse();
                    boolean append = ok.code() == 206 && have > 0;
                    long done = append ? have : 0;
                    ResponseBody body = ok.body();
                    long length = body.contentLength();
                    final long total = length < 0 ? -1 : done + length;
                    if(callback != null)
                    {
                        config.deliver(() -> callback.onBegin(request, total));
                    }
                    File temp = downloadTask.getTempFile();
                    File parent = temp.getAbsoluteFile().getParentFile();
                    if(parent != null && !parent.exists())
                    {
                        parent.mkdirs();
                    }
                    try(InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp, append))
                    {
                        byte[] buf = new byte[8192];
                        long lastReport = 0;
                        int n;
                        while((n = in.read(buf)) != -1)
                        {
                            out.write(buf, 0, n);
                            done += n;
                            long now = System.currentTimeMillis();
                            if(callback != null && (now - lastReport >= 50 || done == total))
                            {
                                lastReport = now;
                                final long progress = done;
                                config.deliver(() -> callback.onProgressUpdate(request, progress, total));
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        if(symbol.isCanceled())
                        {
                            stopped();
                            return false;
                        }
                        OkHttpResponse failed = new OkHttpResponse(request.getUrl(), request.getTag(), null, e, null);
                        if(retry(failed, callback))
                        {
                            return true;
                        }
                        end();
                        failed(failed.getResultCode(), e);
                        return false;
                    }
                    File dest = new File(request.getSavePath());
                    if(dest.exists())
                    {
                        dest.delete();
                    }
                    if(!temp.renameTo(dest))
                    {
                        end();
                        failed(ResultCode.RENAME_FILE_FAILED, null);
                        return false;
                    }
                    final String md5 = md5(dest);
                    final Map<String, String> headers = response.getHeaders();
                    downloadTask.setDownloadStatus(DownloadStatus.COMPLETED);
                    end();
                    if(callback != null)
                    {
                        final IDownloadResponse downloadResponse = () -> headers;
                        config.deliver(() -> callback.onSuccess(request, downloadResponse, request.getSavePath(), md5));
                    }
                    return false;
                }
                finally
                {
                    response.close();
                }
            }

            /**
             * The call was interrupted by pause() or cancel(): the status set before tells which.
             */
            void stopped()
            {
                end();
                if(downloadTask.getDownloadStatus() == DownloadStatus.PAUSE)
                {
                    if(callback != null)
                    {
                        config.deliver(() -> callback.onPause(request));
                    }
                }
                else
                {
                    downloadTask.setDownloadStatus(DownloadStatus.ALREADY_CANCELD);
                    if(callback != null)
                    {
                        config.deliver(() -> callback.onCancel(request));
                    }
                }
            }

            @Override
            void failed(final int code, final Exception e)
            {
                downloadTask.setDownloadStatus(DownloadStatus.COMPLETED_ERROR);
                if(callback != null)
                {
                    final int order = request.getCurRetryOrder();
                    config.deliver(() -> callback.onError(request, code, order, e));
                }
            }
        }.submit();
    }

    static String md5(File file)
    {
        try(InputStream in = new FileInputStream(file))
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while((n = in.read(buf)) != -1)
            {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for(byte b : digest.digest())
            {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
        catch(Exception e)
        {
            return null;
        }
    }

    // ---- uploads ----

    @Override
    public UploadTask uploadFileAsync(final UploadFileRequest request, final UploadCallback callback)
    {
        final CallbackConfig config = CallbackConfig.from(request.getConnectionConfig());
        UploadTask task = new UploadTask(request.getTag(), request.getUrl(), this, false);
        final TaskSymbol symbol = new TaskSymbol(new Runnable()
        {
            @Override
            public void run()
            {
                if(callback != null)
                {
                    config.deliver(() -> callback.onCancel(request));
                }
            }
        }, null);
        task.setTaskSymbol(symbol);
        request.setCurRetryOrder(0);
        new Job(request, task, symbol)
        {
            @Override
            boolean attempt()
            {
                final File file = request.getFile();
                final long total = file.length();
                if(callback != null)
                {
                    config.deliver(() -> callback.onBegin(request, total));
                }
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for(Map.Entry<String, String> e : request.getParams().entrySet())
                {
                    multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                multipart.addFormDataPart(request.getFileKey(), file.getName(),
                        new FileBody(file, MediaType.parse(request.getFileContentType()), request, callback, config));
                OkHttpResponse response = execute(request, multipart.build(), 0, symbol);
                try
                {
                    if(symbol.isCanceled())
                    {
                        end();
                        if(callback != null)
                        {
                            config.deliver(() -> callback.onCancel(request));
                        }
                        return false;
                    }
                    if(response.isSuccess())
                    {
                        final String result = response.stringSafe();
                        end();
                        if(callback != null)
                        {
                            config.deliver(() -> callback.onSuccess(request, result));
                        }
                        return false;
                    }
                    if(retry(response, callback))
                    {
                        return true;
                    }
                    end();
                    failed(response.getResultCode(), response.getException());
                    return false;
                }
                finally
                {
                    response.close();
                }
            }

            @Override
            void failed(final int code, final Exception e)
            {
                if(callback != null)
                {
                    final int order = request.getCurRetryOrder();
                    config.deliver(() -> callback.onError(request, code, order, e));
                }
            }
        }.submit();
        return task;
    }

    /**
     * A file body that reports how much of it was written.
     */
    private static class FileBody extends RequestBody
    {
        private final File file;
        private final MediaType type;
        private final UploadFileRequest request;
        private final UploadCallback callback;
        private final CallbackConfig config;

        FileBody(File file, MediaType type, UploadFileRequest request, UploadCallback callback, CallbackConfig config)
        {
            this.file = file;
            this.type = type;
            this.request = request;
            this.callback = callback;
            this.config = config;
        }

        @Override
        public MediaType contentType()
        {
            return type;
        }

        @Override
        public long contentLength()
        {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException
        {
            final long total = file.length();
            try(InputStream in = new FileInputStream(file))
            {
                byte[] buf = new byte[8192];
                long written = 0;
                int n;
                while((n = in.read(buf)) != -1)
                {
                    sink.write(buf, 0, n);
                    written += n;
                    if(callback != null)
                    {
                        final long progress = written;
                        config.deliver(() -> callback.onProgressUpdate(request, progress, total));
                    }
                }
            }
        }
    }
}
