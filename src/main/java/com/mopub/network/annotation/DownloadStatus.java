/*
 * Integer codes for a download's lifecycle, kept as constants in a source-retained annotation;
 * DownloadTask records PAUSE and ALREADY_CANCELD through its internal task's status.
 */
package com.mopub.network.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DownloadStatus
{
    /**
     * 初始化
     */
    int INIT = 1;

    /**
     * 下载中
     */
    int DOWNLOADING = 2;

    /**
     * 暂停
     */
    int PAUSE = 4;

    /**
     * 完成
     */
    int COMPLETED = 5;

    /**
     * 任务已经取消
     */
    int ALREADY_CANCELD = 6;

    /**
     * 下载完成，但是失败
     */
    int COMPLETED_ERROR = 7;
}
