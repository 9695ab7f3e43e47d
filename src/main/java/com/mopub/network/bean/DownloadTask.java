/*
 * Wraps an InternalDownloadTask in the RequestTask cancel state machine and adds pause and resume.
 * Cancelling marks the download ALREADY_CANCELD before interrupting it, and the file is deleted
 * only when the cancel lands during a retry wait. pause follows the same three cases as
 * RequestTask.cancel but records PAUSE, calls notifyOnPause and skips the cancel hooks; resume
 * clears the state and hands this same task back to the http manager to continue.
 */
package com.mopub.network.bean;

import com.mopub.network.annotation.CancelResult;
import com.mopub.network.annotation.DownloadStatus;
import com.mopub.network.bridge.IHttpManager;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.helper.InternalDownloadTask;
import com.mopub.network.okhttp3.thread.AsyncHandler;

public class DownloadTask extends RequestTask
{
    private InternalDownloadTask downloadTask;

    public DownloadTask(String tag, String url, InternalDownloadTask downloadTask, IHttpManager httpManager, boolean recordLog)
    {
        super(tag, url, httpManager, recordLog);
        this.downloadTask = downloadTask;
    }

    @Override
    protected void onCancel(int cancelResult)
    {
        //如果处于等待重试中则回退下载数据
        if(cancelResult == CancelResult.SUCCESS_WAITING_RETRY)
        {
            // Only a cancel during the retry wait reaches here; cancelling a running download
            // leaves its file in place.
            downloadTask.deleteFile();
        }
    }

    @Override
    protected void onBeforeCancel()
    {
        downloadTask.setDownloadStatus(DownloadStatus.ALREADY_CANCELD);
    }

    public int getDownloadStatus()
    {
        return downloadTask.getDownloadStatus();
    }

    public boolean pause()
    {
        // pause also sets canceled, so after a successful pause both cancel() and pause() report
        // the task as already canceled until resume resets it.
        if(canceled)
        {
            if(recordLog)
            {
                LogWrapper.d("[DownloadTask.pause] already canceled from self");
            }
            return false;
        }
        else if(taskSymbol.isCanceled())
        {
            if(recordLog)
            {
                LogWrapper.w("[DownloadTask.pause] already canceled from taskSymbol");
            }
            canceled = true;
            return false;
        }

        //如果处于等待重试中，则从handler中移除消息
        if(status == STATUS_WAITING_FOR_RETRY)
        {
            int token = this.hashCode();
            AsyncHandler.getInstance().removeMessages(token);
            if(recordLog)
            {
                LogWrapper.d("[DownloadTask.pause] cancel success, when wait for retry");
            }
            //这里要执行finish
            finish();
            taskSymbol.notifyOnPause();
            downloadTask.setDownloadStatus(DownloadStatus.PAUSE);
            //杜绝重复取消
            canceled = true;
            return true;
        }
        //如果当前任务正在请求网络,中断请求并且返回
        else if(httpManager.isTaskRunning(tag, this))
        {
            // PAUSE is recorded before the interrupt, so anything reading the status after the
            // interrupt already sees PAUSE.
            downloadTask.setDownloadStatus(DownloadStatus.PAUSE);
            taskSymbol.cancel();
            if(recordLog)
            {
                LogWrapper.e("[DownloadTask.pause] cancel success, when normal processing");
            }
            //杜绝重复取消
            canceled = true;
            return true;
        }
        //当前任务不在处理池子内,则代表当前任务已经执行完毕
        else
        {
            if(recordLog)
            {
                LogWrapper.w("[DownloadTask.pause] task already finished");
            }
            return false;
        }
    }

    public boolean resume()
    {
        boolean result = false;
        // A task waiting for retry is not resumed; the method returns false and leaves it
        // untouched.
        if(status != STATUS_WAITING_FOR_RETRY)
        {
            result = downloadTask.resume();
            if(result)
            {
                // Clears canceled and returns status to INIT so start() can move it to RUNNING
                // again, and restarts the retry order at 0 before resubmitting.
                reset();
                downloadTask.getRequest().setCurRetryOrder(0);
                httpManager.resumeDownloadFileAsync(downloadTask.getRequest(), this, downloadTask);
            }
        }
        return result;
    }
}
