package com.mopub.network.bean;

public interface ResultCode
{
    /**
     * Local codes are 1-8, exception codes 101-109 and HTTP-derived codes 1001-1006. The ranges do
     * not overlap, so every code is unique.
     */
    int SUCCESS = 1;
    // 域名校验失败
    int CHECK_URL = 2;
    // 响应的数据为空
    int RESPONSE_NULL = 3;
    // 网络不可用
    int CHECK_NET = 4;
    // 用户主动停止
    int USER_PAUSE = 5;
    // 用户主动终止
    int USER_CANCELED = 6;
    // 下载任务正在执行,请勿重复操作
    int DOWNLOAD_TASK_RUNNING = 7;
    // 文件重命名失败
    int RENAME_FILE_FAILED = 8;

    // 400 请求无法被解析
    int NET_CODE_400_REQUEST_PARAM_ERROR = 1001;
    // 404 服务器找不到，可能接口地址不对
    int NET_CODE_404_SERVER_NOT_FOUND = 1002;
    // 502 网关无法访问
    int NET_CODE_502_GATEWAY_BAD = 1003;
    // 500 服务器错误
    int NET_CODE_500_SERVER_ERROR = 1004;
    // HTTP 网关超时
    int NET_CODE_504_GATEWAY_TIMEOUT = 1005;
    // 流量不通
    int NET_FLOW_NO_PASS = 1006;
    // 链接超时
    int EXCEPTION_CONNECTION_TIMEOUT = 101;
    // 读写超时
    int EXCEPTION_READ_WRITE_TIMEOUT = 102;
    // 未知异常
    int EXCEPTION_UNKNOWN = 103;
    // HOST 无法访问,可能域名是错误的
    int EXCEPTION_UNKNOWN_HOST = 104;
    // 不支持的编码
    int EXCEPTION_UNSUPPORTED_ENCODING = 105;
    // 无权限访问sdcard
    int EXCEPTION_SDCARD_PERMISSION_DENIED = 106;
    // SSL证书验证失败,可能请求域名的HOST和证书不匹配
    int EXCEPTION_SSL_PEER_UNVERIFIED = 107;
    // 返回数据校验失败
    int EXCEPTION_RESP_CHECK_FAIL = 108;
    // response json数据解析失败
    int EXCEPTION_RESP_PARSE_JSON_FAIL = 109;
}
