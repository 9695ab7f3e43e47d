package com.mopub.network.response;

import com.mopub.network.request.BaseHttpRequest;

/**
 * Shared by request, download and upload callbacks; E limits the request type to BaseHttpRequest
 * and its subclasses.
 */
public interface Retryable<E extends BaseHttpRequest> {
    /**
     * 在调用此方法时说明网络请求失败，正在做重试判断，
     * 并可对当前副结果码进行修正。
     *
     * @param baseRequest  BaseHttpRequest对象
     * @param code         结果码
     * @param errorSubcode 当前副结果码
     * @param e            异常处理
     * @return 修正后的副结果码
     */
    int onRetryBackground(E baseRequest, int code, int errorSubcode, Exception e);
}
