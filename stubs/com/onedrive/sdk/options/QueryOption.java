// Stand-in for the OneDrive SDK's QueryOption (onedrive-sdk-android): a query parameter of a request.
package com.onedrive.sdk.options;

public class QueryOption extends Option {
    public QueryOption(String name, String value) {
        super(name, value);
    }
}
