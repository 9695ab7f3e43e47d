// Stand-in for the OneDrive SDK's Item (onedrive-sdk-android): a file or folder of a OneDrive.
package com.onedrive.sdk.extensions;

import java.io.Serializable;

public class Item implements Serializable {
    public String id;
    public String name;
    public Long size;
    public String lastModifiedDateTime;
}
