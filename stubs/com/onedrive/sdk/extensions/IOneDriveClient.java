// Stand-in for the OneDrive SDK's IOneDriveClient (onedrive-sdk-android).
package com.onedrive.sdk.extensions;

public interface IOneDriveClient {
    OneDriveClient.DriveRequestBuilder getDrive();
}
