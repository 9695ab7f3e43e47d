/*
 * Exposes only the headers of a download response, as a string map.
 */
package com.mopub.network.response;

import java.util.Map;

/**
 * Desc: [文件下载的返回包装类]
 *
 */
public interface IDownloadResponse {

    Map<String, String> getHeaders();
}
