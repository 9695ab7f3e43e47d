// Stands in for the ad SDK's marker annotation.
package com.mopub.common;

public @interface VisibleForTesting {
}
