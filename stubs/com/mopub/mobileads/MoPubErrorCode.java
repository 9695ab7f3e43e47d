// Stands in for the ad SDK's load error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL,
    NETWORK_INVALID_STATE,
    NO_CONNECTION,
    ERROR_KSO_S2S_RESPONSE_PARSE_ERR,
    UNSPECIFIED
}
