/*
 * Downloads a cloud file, described by either a CloudFileItem or a OneDriveItem, into a local
 * directory and reports progress to a DownLoadObserver. The two public download methods store the
 * item, target path and sid in fields of the shared singleton, then loading builds an RxJava
 * chain. The chain skips URLs already in downCalls, builds a DownloadManagerInfo from whichever
 * item is set, creates an empty name.download temp file and runs DownloadSubscribe. That
 * subscriber streams the HTTP body into the temp file, emits progress, and on success renames the
 * temp file to the real name before onComplete. cancel aborts the registered OkHttp call for a
 * URL.
 */
package cn.norvavio.pdf.document.clouddocument.download;

import android.app.Activity;

import cn.norvavio.base.util.CloseUtils;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.document.clouddocument.download.downloadUtils.DownloadManagerInfo;
import cn.norvavio.pdf.document.clouddocument.uploadAws.OneDriveItem;
import cn.norvavio.pdf.share.cloud.bean.CloudFileItem;
import cn.norvavio.pdf.share.http.CloudHttpClient;
import cn.norvavio.pdf.share.network.netUtils.CloudHeaders;
import cn.norvavio.pdf.share.util.NetworkUtil;

import localserver.ServerRedirect;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class DownloadManager {
    private static String TAG = "DownloadManager";
    private CloudFileItem cloudFileItem;
    private Activity mContext;
    private DownloadManagerInfo downloadInfo;
    /**
     * Set only by the compareAndSet from null in getInstance and never reset, so once filled it
     * holds the same instance.
     */
    private static final AtomicReference<DownloadManager> INSTANCE = new AtomicReference();
    private String mLocalPath;
    private File tempFile;
    private OneDriveItem mOneDriveItem;
    /**
     * Session id for buildSessionHeaders; the value "oneDrive" instead selects a plain request
     * with no session headers.
     */
    private String mSid = " ";
    /**
     * Live OkHttp calls keyed by download URL; loading ignores a URL while it has an entry here,
     * and cancel looks up calls by the same key.
     */
    private ConcurrentHashMap<String, Call> downCalls = new ConcurrentHashMap<String, Call>();
    private OkHttpClient mClient;

    private DownloadManager() {
        this.mClient = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).retryOnConnectionFailure(true)
                .addInterceptor(new ServerRedirect()).dns(ServerRedirect.LOOPBACK_DNS).build();
    }

    /**
     * cloudFileItem takes precedence when both items are set. The size comes from the item's
     * metadata, not from the HTTP response, and DownloadSubscribe later compares the written bytes
     * against it. Returns null when neither item is set, as after cancel has cleared them.
     */
    private DownloadManagerInfo createDownInfo(String url) {
        if (this.cloudFileItem != null) {
            this.downloadInfo = new DownloadManagerInfo(url);
            this.downloadInfo.setFileName(this.cloudFileItem.fname);
            this.downloadInfo.setStartTime(this.cloudFileItem.getStartTime());
            long contentLength = this.cloudFileItem.fsize;
            this.downloadInfo.setFileSize(contentLength);
            return this.downloadInfo;
        } else if (this.mOneDriveItem != null) {
            this.downloadInfo = new DownloadManagerInfo(url);
            this.downloadInfo.setFileName(this.mOneDriveItem.getFname());
            this.downloadInfo.setStartTime(this.mOneDriveItem.getStartTime());
            long contentLength = this.mOneDriveItem.getSize();
            this.downloadInfo.setFileSize(contentLength);
            return this.downloadInfo;
        }

        return null;
    }

    /**
     * Replaces any leftover name.download with a new empty file, so the append-mode write in
     * DownloadSubscribe starts from zero bytes; for "report.pdf" the temp file is
     * "report.pdf.download". The returned record is the same object that was passed in.
     */
    private DownloadManagerInfo createTempFile(DownloadManagerInfo info) throws IOException {
        File dirFile = new File(this.mLocalPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        checkInDirectory(dirFile, info.getFileName());
        this.tempFile = new File(dirFile, info.getFileName() + ".download");
        if (this.tempFile.exists()) {
            this.tempFile.delete();
        }

        this.tempFile.createNewFile();
        return info;
    }

    /**
     * Throws unless the canonical dir is the direct parent of the canonical dir/name: "../a.pdf"
     * resolves above dir and "sub/a.pdf" resolves to dir/sub, so both are rejected, while "a.pdf"
     * passes.
     */
    private static void checkInDirectory(File dir, String name) throws IOException {
        File base = dir.getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!base.equals(target.getParentFile())) {
            throw new IOException("Invalid file name: " + name);
        }
    }

    /**
     * Lock-free lazy creation: if two threads both see null, each builds an instance but only the
     * first compareAndSet wins, and the next loop pass returns that winner to both.
     */
    public static DownloadManager getInstance() {
        while(true) {
            DownloadManager instance = INSTANCE.get();
            if(instance != null) {
                return instance;
            }
            INSTANCE.compareAndSet(null, new DownloadManager());
        }

    }

    /**
     * subscribeOn runs the filter, record and temp-file creation and the blocking download on an
     * IO thread, while observeOn delivers every observer callback on the Android main thread. If
     * the URL is already in downCalls, the filter drops it and the observer gets only onSubscribe
     * and onComplete. An IOException from createTempFile reaches the observer's onError.
     */
    private void loading(String url, final DownLoadObserver observer) {
        DownloadManager manager = this;
        Observable.just(url).filter(assumeUrl -> {
            return !this.downCalls.containsKey(assumeUrl);
        }).flatMap(assumeUrl -> {
            return Observable.just(manager.createDownInfo(assumeUrl));
        }).map(info -> {
            return manager.createTempFile(info);
        }).flatMap(info -> {
            return Observable.create(manager.new DownloadSubscribe(info));
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    /**
     * Cancelling makes the blocking execute or body read throw inside DownloadSubscribe, which
     * then sends onError if fewer bytes than the expected size were written. Both item fields are
     * cleared whether or not a call was found.
     */
    public void cancel(String url) {
        Call call = this.downCalls.get(url);
        if (call != null) {
            call.cancel();
        }

        this.cloudFileItem = null;
        this.mOneDriveItem = null;
        this.downCalls.remove(url);
    }

    /**
     * Clearing cloudFileItem is needed because createDownInfo prefers it over mOneDriveItem. The
     * chain reads these fields later on the IO thread.
     */
    public void downloadOneDrive(Activity mContext, OneDriveItem oneDriveItem, String sid, String localPath, DownLoadObserver downloadObserver) {
        this.mContext = mContext;
        this.mOneDriveItem = oneDriveItem;
        this.cloudFileItem = null;
        this.mLocalPath = localPath;
        this.mSid = sid;
        this.loading(this.mOneDriveItem.getDownLoadUrl(), downloadObserver);
    }

    public void downloadWPSCloud(Activity mContext, CloudFileItem cloudFileItem, String sid, String localPath, DownLoadObserver downLoadObserver) {
        this.mContext = mContext;
        this.cloudFileItem = cloudFileItem;
        this.mOneDriveItem = null;
        this.mLocalPath = localPath;
        this.mSid = sid;
        this.loading(this.cloudFileItem.getDownloadUrl(), downLoadObserver);
    }

    /**
     * Emits the same record object on every onNext, with only its progress value changing between
     * emissions.
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadManagerInfo> {
        private DownloadManagerInfo downloadInfo;
        private DownloadSubscribe(DownloadManagerInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadManagerInfo> subscriber) {
            File file = new File(DownloadManager.this.mLocalPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // This download's own temp file: a download started meanwhile has replaced the field.
            File tempFile = new File(file, this.downloadInfo.getFileName() + ".download");


            long total = 0L;
            long totalLength = this.downloadInfo.getFileSize();
            boolean isSucess = false;//下载成功的标识
            // Fails with the message ETIMEDOUT before any request is made; a zero expected size is
            // handled the same way as no network.
            if (totalLength == 0L || !NetworkUtil.isNetworkAvailable(DownloadManager.this.mContext, false)) {//文件长度为0或者网络不可用
                subscriber.onError(new Throwable("ETIMEDOUT"));
                return;
            }

            subscriber.onNext(this.downloadInfo);
            String download_url = this.downloadInfo.getDownloadUrl();

            Call call = null;
            Request request;
            if (DownloadManager.this.mSid.equals("oneDrive")) {
                request = (new Request.Builder()).url(download_url).build();
            } else {
                request = CloudHttpClient.newRequestBuilder(download_url,
                        CloudHeaders.buildSessionHeaders(DownloadManager.this.mSid)).build();
            }
            call = DownloadManager.this.mClient.newCall(request);
            // Registered so cancel(url) can abort the blocking execute or read. It is removed once
            // the request finishes, on every path.
            DownloadManager.this.downCalls.put(download_url, call);

            InputStream is = null;
            byte[] buf = new byte[2048];
            FileOutputStream fos = null;
            try {
                Response response = call.execute();
                if (response.isSuccessful() && response.body() != null) {
                    is = response.body().byteStream();
                    // Opened in append mode; createTempFile has just created the file empty, so it
                    // ends up holding only this response's bytes.
                    fos = new FileOutputStream(tempFile, true);

                    try {
                        while(true) {
                            int len = is.read(buf);
                            if (len == -1) {
                                break;
                            }

                            fos.write(buf, 0, len);
                            total += (long)len;

                            this.downloadInfo.setProgress(total);
                            subscriber.onNext(this.downloadInfo);
                        }

                        // Example: with totalLength 5000, reads of 2048, 2048 and 904 give a total
                        // of 5000 and success; a stream ending at 4096 sends onError and the temp
                        // file is not renamed.
                        isSucess = total >= totalLength;
                        if (!isSucess) {
                            subscriber.onError(new Throwable("request is failed"));
                        }
                        fos.flush();
                    } catch (Exception e1) {
                        LogUtils.d(DownloadManager.TAG, "subscribe()> catch Exception> e1=" + e1);
                        NetworkUtil.isNetworkAvailable(DownloadManager.this.mContext, true);

                        if (total < totalLength) {
						 /* 没下载完成时通知调用者 */
                            subscriber.onError(e1);
                        } else {
                            isSucess = true;
                        }
                    }
                } else {
                    // A non-2xx status or a missing body ends with onError, and nothing is written
                    // to the temp file.
                    subscriber.onError(new Throwable("request is failed"));
                }
            } catch (Exception e) {
                LogUtils.d(DownloadManager.TAG, "subscribe()> catch Exception> e1=" + e);
                NetworkUtil.isNetworkAvailable(DownloadManager.this.mContext, true);
                if (total < totalLength) {
					/* 没下载完成时通知调用者 */
                    subscriber.onError(e);
                } else {//下载完成,但是执行到这里抛异常
                    isSucess = true;//下载成功的标志
                }
            } finally {
                // Runs on every path, so both streams are closed and the call entry removed before
                // the rename below.
                CloseUtils.closeQuietly(is, fos);
                DownloadManager.this.downCalls.remove(download_url);
            }

            if (isSucess) {//下载成功的标志，可能是返回-1结束，可能是执行结束。
                LogUtils.log(TAG, "subscribe()> if (isSucess)> fileName =" + this.downloadInfo.getFileName() + " 下载完成 totalLength= "
                        + this.downloadInfo.getFileSize());
                // 下载完成后,将临时文件重命名为目标文件
                File newFile = new File(file, this.downloadInfo.getFileName());
                // The existing file with the final name is deleted so the rename can take its
                // place; onComplete is sent only on this path, after the rename.
                if (newFile.exists()) {
                    newFile.delete();
                }
                tempFile.renameTo(new File(file, this.downloadInfo.getFileName()));
                subscriber.onComplete();
            }

        }
    }
}
