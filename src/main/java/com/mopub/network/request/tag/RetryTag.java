/*
 * Immutable pair of a retry count and the isIpv6Retry flag. getRetryTag creates a new instance on
 * every call, with no caching.
 */
package com.mopub.network.request.tag;

public class RetryTag {
    public final int retryCount;
    public final boolean isIpv6Retry;

    public RetryTag(int retryCount, boolean isIpv6Retry) {
        this.retryCount = retryCount;
        this.isIpv6Retry = isIpv6Retry;
    }

    public static final RetryTag getRetryTag(int retryCount, boolean isIpv6Retry) {
        return new RetryTag(retryCount, isIpv6Retry);
    }
}
