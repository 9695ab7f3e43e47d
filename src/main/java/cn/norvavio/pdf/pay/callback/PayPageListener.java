package cn.norvavio.pdf.pay.callback;

import android.view.View;

import cn.norvavio.pdf.pay.google.billing.info.PayItem;

/**
 * Events of a pay page: an item chosen, the page shown, and back pressed (true when the page
 * handled it).
 */
public interface PayPageListener {
    void onPayItemSelected(View view, PayItem item);

    void onPageShow();

    boolean onBackPressed();
}
