/*
 * Charset names as string constants, held in a source-retained annotation for use with encoding
 * settings.
 */
package com.mopub.network.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Encoding
{
    String UTF_8 = "UTF-8";
    String GBK = "GBK";
    // 支持中文超集和更多的少数民族字符
    String GBK18030 = "GB18030";
    String ISO_8859_1 = "ISO-8859-1";
}
