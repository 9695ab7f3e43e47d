/*
 * An observable whose observer interface declares no methods, so registered observers can be added
 * and removed but there is nothing to call on them.
 */
package cn.norvavio.pdf.pay.utils;

import android.database.Observable;

import cn.norvavio.base.util.LogUtils;

public class SubscriptObservable extends Observable<SubscriptObservable.SubscriptObserver> {

    public interface SubscriptObserver {
    }

    /**
     * Missing observers are logged instead of raising the base class's exception; a null observer
     * still throws.
     */
    @Override // android.database.Observable
    public void unregisterObserver(SubscriptObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (this.mObservers) {
            int index = this.mObservers.indexOf(observer);
            if (index == -1) {
                LogUtils.debug("SubscriptMemberObservable", "Observer " + observer + " was not registered.");
            } else {
                this.mObservers.remove(index);
            }
        }
    }

}
