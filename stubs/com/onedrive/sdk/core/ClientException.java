// Stand-in for the OneDrive SDK's ClientException (onedrive-sdk-android).
package com.onedrive.sdk.core;

public class ClientException extends RuntimeException {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
