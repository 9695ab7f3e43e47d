package cn.norvavio.pdf.document.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

/** A settings row ending in a switch ({@code c}), whose checked state the layout binds two-way. */
public class SettingSwitchLayout extends LinearLayout {
    public final SwitchCompat c;

    public SettingSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = new SwitchCompat(context);
        addView(c);
    }
}
