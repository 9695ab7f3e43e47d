package cn.norvavio.pdf.share.ui.widgets.ripple;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that shows the borderless ripple of the theme when tapped.
 */
public class KSRippleImageView extends AppCompatImageView {
    public KSRippleImageView(Context context) {
        this(context, null);
    }

    public KSRippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
        setBackground(a.getDrawable(0));
        a.recycle();
        setClickable(true);
    }
}
