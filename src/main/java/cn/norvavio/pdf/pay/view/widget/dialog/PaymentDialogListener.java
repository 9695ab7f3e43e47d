package cn.norvavio.pdf.pay.view.widget.dialog;

/**
 * The payment chosen in the payment sheet.
 */
public interface PaymentDialogListener {
    void onGoogleClick();

    void onPayTmClick();
}
