package com.mopub.network.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * cancel的返回结果
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CancelResult {

    /**
     * 当时正在请求网络,请求会被终止并且返回,提示用户请求被取消
     */
    int SUCCESS = 1;

    /**
     * 因重试机制终止等待重试,提示用户回退被取消
     */
    int SUCCESS_WAITING_RETRY = 2;

    /**
     * 请求已被取消,重复操作
     */
    int FAILED_FOR_ALREADY_CANCELD = 3;

    /**
     * 请求已经执行完毕,无法取消
     */
    int FAILED_FOR_ALREADY_FINISHED = 4;

}
