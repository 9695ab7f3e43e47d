package cn.norvavio.pdf.viewer.framework.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.norvavio.pdf.viewer.widget.contextmenu.ContextMenuPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a BaseMenu's items in a floating row over the page view, and its sub-menus in place of
 * the row.
 */
public class MenuHost {

    /** The entries of one row: titles, icons (optionally tinted) and an optional view of its own. */
    public static class MenuItem {
        final List<Object[]> entries = new ArrayList<>();
        View customView;

        public void addTitle(String title, int id) {
            entries.add(new Object[]{id, title, 0, 0});
        }

        public void addIconTitle(String title, int icon, int id) {
            entries.add(new Object[]{id, title, icon, 0});
        }

        public void addIcon(int icon, int id) {
            entries.add(new Object[]{id, null, icon, 0});
        }

        public void addIconWithTint(int icon, int id, int tintColorRes) {
            entries.add(new Object[]{id, null, icon, tintColorRes});
        }

        public void setCustomView(View view) {
            customView = view;
        }

        public void reset() {
            entries.clear();
            customView = null;
        }

        /** The ids of the entries, in order. */
        public List<Integer> getIds() {
            List<Integer> ids = new ArrayList<>();
            for (Object[] entry : entries) {
                ids.add((Integer) entry[0]);
            }
            return ids;
        }
    }

    private final BaseMenu menu;
    private final ContextMenuPopup popup;
    private int x;
    private int y;

    public MenuHost(BaseMenu menu) {
        this.menu = menu;
        this.popup = new ContextMenuPopup(menu.view);
    }

    public void show(MenuItem item, int x, int y) {
        this.x = x;
        this.y = y;
        popup.setOutsideTouchable(true);
        popup.show(buildRow(item), x, y);
    }

    public void showSubMenu(MenuItem item) {
        show(item, x, y);
    }

    public void hideSubMenu(MenuItem mainMenu) {
        show(mainMenu, x, y);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public View getContentView() {
        return popup.getContentView();
    }

    public void dismiss() {
        popup.dismiss();
    }

    private View buildRow(MenuItem item) {
        Context context = menu.view.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF5F5F5);
        background.setCornerRadius(8 * density);
        row.setBackground(background);
        int pad = (int) (10 * density);
        for (Object[] entry : item.entries) {
            int id = (Integer) entry[0];
            View view;
            if (entry[1] != null) {
                TextView text = new TextView(context);
                text.setText((String) entry[1]);
                text.setTextColor(Color.BLACK);
                if ((Integer) entry[2] != 0) {
                    text.setCompoundDrawablesWithIntrinsicBounds(0, 0, (Integer) entry[2], 0);
                }
                view = text;
            } else {
                ImageView image = new ImageView(context);
                image.setImageResource((Integer) entry[2]);
                if ((Integer) entry[3] != 0) {
                    image.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, (Integer) entry[3])));
                }
                view = image;
            }
            view.setId(id);
            view.setPadding(pad, pad, pad, pad);
            view.setOnClickListener(v -> menu.onItemClick(id));
            row.addView(view);
        }
        if (item.customView != null) {
            if (item.customView.getParent() instanceof LinearLayout) {
                ((LinearLayout) item.customView.getParent()).removeView(item.customView);
            }
            row.addView(item.customView, new LinearLayout.LayoutParams((int) (200 * density),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return row;
    }
}
