/*
 * Tracks one request's lifecycle and cancellation across threads. status moves from INIT to
 * RUNNING through start, from RUNNING to WAITING_FOR_RETRY through waitForRetry, back to RUNNING
 * through start, and to FINISHED through finish; each transition is ignored from any other state.
 * cancel picks one of three cases: waiting for retry, running in the http manager, or already
 * done. setTaskSymbol must be called before cancel or isExecuted, which both dereference it.
 */
package com.mopub.network.bean;

import com.mopub.network.annotation.CancelResult;
import com.mopub.network.bridge.IHttpManager;
import com.mopub.network.bridge.ITaskSymbol;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.thread.AsyncHandler;

public class RequestTask
{

	public static final int STATUS_INIT = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_WAITING_FOR_RETRY = 3;
	public static final int STATUS_FINISHED = 4;

	protected String tag;
	protected String url;
	protected int status;
	protected boolean canceled;
	protected boolean recordLog;
	protected ITaskSymbol taskSymbol;
	protected IHttpManager httpManager;

	public RequestTask(String tag, String url, IHttpManager httpManager, boolean recordLog)
	{
		this.tag = tag;
		this.url = url;
		this.httpManager = httpManager;
		this.recordLog = recordLog;
		this.status = STATUS_INIT;
	}

	public synchronized int cancel()
	{
		// A cancel already seen on the symbol is copied into canceled, so later calls stop at the
		// first check.
		if(canceled)
		{
			if(recordLog)
			{
				LogWrapper.d("[RequestTask.cancel] already canceled from self");
			}
			return CancelResult.FAILED_FOR_ALREADY_CANCELD;
		}
		else if(taskSymbol.isCanceled())
		{
			if(recordLog)
			{
				LogWrapper.d("[RequestTask.cancel] already canceled from taskSymbol");
			}
			canceled = true;
			return CancelResult.FAILED_FOR_ALREADY_CANCELD;
		}

		//如果处于等待重试中，则从handler中移除消息
		if(status == STATUS_WAITING_FOR_RETRY)
		{
			// This task's hashCode is the token passed to AsyncHandler to remove the pending
			// retry.
			int token = this.hashCode();
			AsyncHandler.getInstance().removeMessages(token);
			if(recordLog)
			{
				LogWrapper.d("[RequestTask.cancel]  cancel success, when wait for retry");
			}
            //这里要执行finish
            finish();
			// finish runs first, so status is already FINISHED when cancel listeners are notified.
			taskSymbol.notifyOnCancel();
			//杜绝重复取消
			canceled = true;
			onCancel(CancelResult.SUCCESS_WAITING_RETRY);
			try
			{
				// Wakes threads waiting on this task's monitor, which cancel holds here because it
				// is synchronized.
				notifyAll();
			}
			catch(Exception e)
			{

			}
			return CancelResult.SUCCESS_WAITING_RETRY;
		}
		//如果当前任务正在请求网络,中断请求并且返回
		else if(httpManager.isTaskRunning(tag, this))
		{
			// The hook runs before the interrupt so subclasses can record state first, as
			// DownloadTask does with ALREADY_CANCELD.
			onBeforeCancel();
			taskSymbol.cancel();
			if(recordLog)
			{
                LogWrapper.d("[RequestTask.cancel] cancel success, when normal processing");
			}
			//杜绝重复取消
			canceled = true;
			onCancel(CancelResult.SUCCESS);
			return CancelResult.SUCCESS;
		}
		//当前任务不在处理池子内,则代表当前任务已经执行完毕
		else
		{
			if(recordLog)
			{
				LogWrapper.d("[RequestTask.cancel] task already finished");
			}
			// The task is neither waiting for retry nor in the manager's running set, so it counts
			// as finished; canceled stays false.
			return CancelResult.FAILED_FOR_ALREADY_FINISHED;
		}
	}

	public synchronized void finish()
	{
		if(recordLog)
		{
			LogWrapper.d("[RequestTask.finish] old status=" + status);
		}
		// From INIT the status stays INIT, so a task that never started never becomes FINISHED.
		if(status == STATUS_RUNNING || status == STATUS_WAITING_FOR_RETRY)
		{
			status = STATUS_FINISHED;
		}
		if(recordLog)
		{
			LogWrapper.d("[RequestTask.finish] new status=" + status);
		}
	}

	public synchronized int getStatus()
	{
		return status;
	}

	public String getTag()
	{
		return tag;
	}

	public String getUrl()
	{
		return url;
	}

	public synchronized boolean isCanceled()
	{
		return canceled;
	}

	public synchronized boolean isExecuted()
	{
		return taskSymbol.isExecuted();
	}

	public boolean isRecordLog()
	{
		return recordLog;
	}

	public synchronized void reset()
	{
		// Also clears canceled so the task can run and be cancelled again; DownloadTask.resume
		// relies on this.
		status = STATUS_INIT;
		canceled = false;
	}

	public synchronized void setTaskSymbol(ITaskSymbol taskSymbol)
	{
		this.taskSymbol = taskSymbol;
	}

	public synchronized void start()
	{
		if(recordLog)
		{
			LogWrapper.d("[RequestTask.start] old status=" + status);
		}
		if(status == STATUS_INIT || status == STATUS_WAITING_FOR_RETRY)
		{
			status = STATUS_RUNNING;
		}
		if(recordLog)
		{
			LogWrapper.d("[RequestTask.start] new status=" + status);
		}
	}

	public synchronized void waitForRetry()
	{
		if(recordLog)
		{
			LogWrapper.d("[RequestTask.waitForRetry] old status=" + status);
		}
		if(status == STATUS_RUNNING)
		{
			status = STATUS_WAITING_FOR_RETRY;
		}
		if(recordLog)
		{
			LogWrapper.d("[RequestTask.waitForRetry] new status=" + status);
		}
	}

	protected void onBeforeCancel()
	{
	}

	protected void onCancel(int cancelResult)
	{
	}

}
