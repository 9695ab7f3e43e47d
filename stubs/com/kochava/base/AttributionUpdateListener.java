// Stands in for the Kochava SDK (com.kochava.base): the listener of attribution results.
package com.kochava.base;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
