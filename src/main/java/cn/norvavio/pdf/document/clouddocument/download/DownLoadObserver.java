/*
 * Base RxJava observer for download progress that keeps the subscription handle in d and the
 * latest DownloadManagerInfo in downloadInfo for subclasses to read. Errors are only printed and
 * completion does nothing unless a subclass overrides them.
 */
package cn.norvavio.pdf.document.clouddocument.download;

import cn.norvavio.pdf.document.clouddocument.download.downloadUtils.DownloadManagerInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DownLoadObserver implements Observer<DownloadManagerInfo> {
    protected Disposable d;
    protected DownloadManagerInfo downloadInfo;

    @Override
    public void onError(Throwable e1) {
        e1.printStackTrace();
    }

    @Override
    public void onComplete() {}

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
    }

    @Override
    public void onNext(DownloadManagerInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
