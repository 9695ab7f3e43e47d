package cn.norvavio.pdf.viewer.widget.contextmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.pdf.viewer.core.menu.ContextMenuBuilder;

/**
 * The floating window a context menu is shown in, over the page view: either a row of the
 * menu's text items or a view the menu made itself.
 */
public class ContextMenuPopup {

    /** What a menu adds its items to. */
    public interface MenuBuilder extends ContextMenuBuilder.ItemSink {
    }

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    private final View anchor;
    private final PopupWindow window;

    public ContextMenuPopup(View anchor) {
        this.anchor = anchor;
        window = new PopupWindow(anchor.getContext());
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A row of text items; each click reports the item's id. */
    public static View buildRow(Context context, ContextMenuBuilder.Items items, OnItemClickListener listener) {
        if (items.getContentView() != null) {
            return items.getContentView();
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF333333);
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        row.setBackground(background);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (ContextMenuBuilder.Item item : items.getItems()) {
            TextView text = new TextView(context);
            text.setText(item.text);
            text.setTextColor(Color.WHITE);
            text.setPadding(pad, pad, pad, pad);
            text.setId(item.id);
            if (item.icon != 0) {
                text.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.icon, 0);
            }
            text.setOnClickListener(v -> listener.onItemClick(item.id));
            row.addView(text);
        }
        return row;
    }

    public void setOutsideTouchable(boolean dismissOnOutsideTouch) {
        window.setOutsideTouchable(dismissOnOutsideTouch);
        window.setFocusable(false);
    }

    /** Shows the content with its top-left at x, y of the anchor view. */
    public void show(View content, int x, int y) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        if (window.isShowing() && window.getContentView() != content) {
            window.dismiss();
        }
        window.setContentView(content);
        if (window.isShowing()) {
            window.update(location[0] + x, location[1] + y, -1, -1);
        } else if (anchor.getWindowToken() != null) {
            window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + x, location[1] + y);
        }
    }

    public View getContentView() {
        return window.getContentView();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
