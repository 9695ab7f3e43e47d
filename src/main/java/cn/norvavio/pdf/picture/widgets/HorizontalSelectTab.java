package cn.norvavio.pdf.picture.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs over a ViewPager2: a tap selects its page, a page change highlights its tab,
 * and the selected tab is moved to the indicator position (a fraction of the width).
 */
public class HorizontalSelectTab extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<>();
    private ViewPager2 pager;
    private ViewPager2.OnPageChangeCallback outerCallback;
    private int selectedIndex;
    private float indicator = 0.5f;

    private final ViewPager2.OnPageChangeCallback selectCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            selectedIndex = position;
            refresh();
        }
    };

    public HorizontalSelectTab(Context context) {
        this(context, null);
    }

    public HorizontalSelectTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void bindViewPager(ViewPager2 viewPager, ViewPager2.OnPageChangeCallback callback) {
        release();
        tabs.clear();
        pager = viewPager;
        outerCallback = callback;
        pager.registerOnPageChangeCallback(selectCallback);
        if (callback != null) {
            pager.registerOnPageChangeCallback(callback);
        }
    }

    public void addTab(String title) {
        final int index = tabs.size();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding / 2, padding, padding / 2);
        tab.setOnClickListener(v -> {
            if (pager != null) {
                pager.setCurrentItem(index, true);
            }
        });
        tabs.add(tab);
        addView(tab);
        refresh();
    }

    public void setDefaultSelectIndex(int index) {
        selectedIndex = index;
        refresh();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setCenterIndicator(float fraction) {
        indicator = fraction;
        refresh();
    }

    public void refresh() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == selectedIndex ? Color.rgb(0x42, 0xA5, 0xF5) : Color.WHITE);
        }
        post(this::placeSelected);
    }

    private void placeSelected() {
        if (selectedIndex < 0 || selectedIndex >= tabs.size()) {
            return;
        }
        TextView tab = tabs.get(selectedIndex);
        float tabCenter = tab.getLeft() + tab.getWidth() / 2f;
        setTranslationX(getWidth() * indicator - tabCenter);
    }

    public void release() {
        if (pager != null) {
            pager.unregisterOnPageChangeCallback(selectCallback);
            if (outerCallback != null) {
                pager.unregisterOnPageChangeCallback(outerCallback);
            }
        }
        pager = null;
        outerCallback = null;
    }
}
