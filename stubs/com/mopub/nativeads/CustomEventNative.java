// Stands in for the ad SDK's base of native ad network adapters.
package com.mopub.nativeads;

public abstract class CustomEventNative {
}
