// Stands in for the ad SDK's native load error codes.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL,
    NATIVE_RENDERER_CONFIGURATION_ERROR,
    UNSPECIFIED
}
