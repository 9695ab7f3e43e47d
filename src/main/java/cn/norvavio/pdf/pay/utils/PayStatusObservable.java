/*
 * Broadcasts payment status changes, identified by a string id, to registered observers.
 * PayManager owns one shared instance and calls notifyStatusChanged after a font purchase is
 * recorded.
 */
package cn.norvavio.pdf.pay.utils;

import android.database.Observable;

import cn.norvavio.base.util.LogUtils;

public class PayStatusObservable extends Observable<PayStatusObservable.PayStatusObserver> {
    private static final String tag = PayStatusObservable.class.getSimpleName();

    public interface PayStatusObserver {
        void onStatusChanged(String str);
    }

    /**
     * Unlike the base class, unregistering an observer that was never registered only logs a
     * message instead of throwing; a null observer still throws.
     */
    @Override // android.database.Observable
    public void unregisterObserver(PayStatusObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        // Locks the same list that the base registerObserver locks, so adding and removing do not
        // interleave.
        synchronized (this.mObservers) {
            int index = this.mObservers.indexOf(observer);
            if (index == -1) {
                String str = tag;
                LogUtils.debug(str, "Observer " + observer + " was not registered.");
            } else {
                this.mObservers.remove(index);
            }
        }
    }

    /**
     * Observers are called in registration order on the caller's thread.
     */
    public void notifyStatusChanged(String id) {
        for (PayStatusObserver observer : this.mObservers) {
            observer.onStatusChanged(id);
        }
    }
}
