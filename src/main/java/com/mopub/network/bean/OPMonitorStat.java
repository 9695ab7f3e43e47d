/*
 * Per-request timing and size figures, all held as strings in volatile fields so a write from one
 * thread is visible to readers on another.
 */
package com.mopub.network.bean;

public class OPMonitorStat
{
    // 服务端地址
    public volatile String ipAddress;
    // TLS耗时
    public volatile String tlsDuration;
    // DNS耗时
    public volatile String dnsDuration;
    // HTTP耗时
    public volatile String httpDuration;
    // 总耗时
    public volatile String duration;
    // 响应码
    public volatile String responseCode;
    // 请求包体大小
    public volatile String requestSize;
    // 回应包体大小
    public volatile String responseSize;
}
