// Stands in for the Kochava SDK (com.kochava.base): the listener of consent changes.
package com.kochava.base;

public interface ConsentStatusChangeListener {
    void onConsentStatusChange();
}
