/*
 * Shows a bottom sheet with two clickable views and passes each click to a PaymentDialogListener.
 * onCreateView inflates the layout into rootView and makes this fragment the click handler for
 * both views. onStart runs after that and forces the sheet fully expanded, not hideable and on a
 * transparent background. onClick chooses a listener method by view id and then always dismisses.
 */
package cn.norvavio.pdf.pay.view.widget.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.pay.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet with two payment buttons. Each click goes to the listener, if one is set, and dismiss()
 * is then called for any click.
 */
public class PaymentBottomSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Optional; while null, a click only dismisses the sheet.
     */
    private PaymentDialogListener listener;
    private BottomSheetBehavior<View> behavior;
    private View rootView;

    private void initViews() {
        View tmBtn = rootView.findViewById(R.id.tv_pay_tm);
        tmBtn.setOnClickListener(this);
        View googleBtn = rootView.findViewById(R.id.tv_google);
        googleBtn.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // dismiss() does nothing while there is no fragment manager.
        if (getFragmentManager() != null) {
            // dismissAllowingStateLoss lets the sheet close even after the host's state has been
            // saved.
            dismissAllowingStateLoss();
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.tv_google) {
                listener.onGoogleClick();
            } else if(id == R.id.tv_pay_tm){
                listener.onPayTmClick();
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.payment_dialog_bottom_layout, container, false);
        // Keeps this fragment instance across configuration changes, so the listener field
        // survives.
        setRetainInstance(true);
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        // The behavior sits on the parent container, not on rootView, so BottomSheetBehavior.from
        // is given the parent.
        behavior = BottomSheetBehavior.from((View) rootView.getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(false);
        ((View) rootView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        behavior.setSkipCollapsed(true);
        //知道高度
        rootView.measure(0, 0);
        behavior.setPeekHeight(rootView.getMeasuredHeight());
        super.onStart();
    }

    public void setListener(PaymentDialogListener listener) {
        this.listener = listener;
    }
}
