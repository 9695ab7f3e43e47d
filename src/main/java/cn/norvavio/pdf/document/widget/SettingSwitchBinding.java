/*
 * Lets two-way data binding learn of checked-state changes on a SettingSwitchLayout by calling the
 * supplied InverseBindingListener from a checked-change listener.
 */
package cn.norvavio.pdf.document.widget;

import androidx.databinding.InverseBindingListener;

public class SettingSwitchBinding {
    // Notifies the inverse binding whenever the switch is toggled.
    public static void bindCheckedListener(SettingSwitchLayout nbv,
                                           InverseBindingListener listener) {
        // With a null listener no checked-change listener is set, so whatever was set before stays
        // in place.
        if (null != listener) {
            nbv.c.setOnCheckedChangeListener((cb, checked) -> {
                listener.onChange();
            });
        }
    }
}
