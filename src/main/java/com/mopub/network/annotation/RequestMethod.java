/*
 * HTTP verbs as integer codes 0 through 7, held in a source-retained annotation.
 */
package com.mopub.network.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestMethod
{
	int GET = 0;
	int POST = 1;
	int PUT = 2;
	int DELETE = 3;
	int HEAD = 4;
	int OPTIONS = 5;
	int TRACE = 6;
	int PATCH = 7;
}
