package cn.norvavio.pdf.share.chooser;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.widgets.chooser.model.MailAppInfo;

import java.util.List;

/**
 * Lets the user pick one of the given apps; the pick goes to the listener.
 */
public class ChooserDialog extends Dialog {

    private OnAppSelectedListener listener;

    public ChooserDialog(Activity activity, List<MailAppInfo> apps) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding / 2, padding, padding / 2);
        for (MailAppInfo app : apps) {
            TextView row = new TextView(activity);
            row.setText(app.getLabel());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(padding * 3);
            row.setTextSize(16);
            if (app.getIcon() != null) {
                app.getIcon().setBounds(0, 0, padding * 2, padding * 2);
                row.setCompoundDrawables(app.getIcon(), null, null, null);
                row.setCompoundDrawablePadding(padding);
            }
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAppSelected(app);
                }
            });
            list.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
    }

    public void setOnAppSelectedListener(OnAppSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAppSelectedListener {
        void onAppSelected(MailAppInfo app);
    }
}
