/*
 * RequestTask for uploads, using the base cancel and status handling unchanged.
 */
package com.mopub.network.bean;

import com.mopub.network.bridge.IHttpManager;

public class UploadTask extends RequestTask
{

	public UploadTask(String tag, String url, IHttpManager httpManager, boolean recordLog)
	{
		super(tag, url, httpManager, recordLog);
	}
}
