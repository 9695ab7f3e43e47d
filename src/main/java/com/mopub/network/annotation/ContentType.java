/*
 * MIME type strings for request and response bodies, kept as compile-time constants in a
 * source-retained annotation, so only the string values reach compiled code.
 */
package com.mopub.network.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContentType
{
	// 表单格式
	String FORM = "application/x-www-form-urlencoded";
	// 传文件
	String MULTI_FORM_DATA = "multipart/form-data";
	// JSON格式
	String JSON = "application/json";
	// 数据流
	String STREAM = "application/octet-stream";

	String PLAIN = "text/plain";
	String XML = "text/xml";
	String MARKDOWN = "text/x-markdown";
}
