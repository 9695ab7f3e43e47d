package cn.norvavio.pdf.share.ui.widgets.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.norvavio.pdf.share.R;

/**
 * The app's title bar: a back button at the start, the title, and at the end up to two icon
 * buttons and a text button. The end buttons show once they get an icon or text.
 */
public class KSToolbar extends LinearLayout {
    public interface OnLeftButtonClickListener {
        void onClick(View view);
    }

    public interface OnRightButtonOneClickListener {
        void onClick(View view);
    }

    public interface OnRightButtonTwoClickListener {
        void onClick(View view);
    }

    public interface OnRightButtonTextClickListener {
        void onClick(View view);
    }

    private final ImageView leftButton;
    private final TextView titleView;
    private final ImageView rightButtonTwo;
    private final ImageView rightButtonOne;
    private final TextView rightTextView;
    private final View redDot;

    public KSToolbar(Context context) {
        this(context, null);
    }

    public KSToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(56));
        int button = dp(48);

        leftButton = new ImageView(context);
        leftButton.setScaleType(ImageView.ScaleType.CENTER);
        leftButton.setImageDrawable(ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material));
        leftButton.setContentDescription(context.getString(androidx.appcompat.R.string.abc_action_bar_up_description));
        leftButton.setId(R.id.back_skip);
        addView(leftButton, new LayoutParams(button, button));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(0xDE000000);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightButtonTwo = endIcon(context, button);
        rightButtonOne = endIcon(context, button);
        rightButtonOne.setId(R.id.button_one);
        redDot = new View(context);
        redDot.setBackgroundColor(0xFFFF3B30);
        redDot.setVisibility(GONE);
        addView(redDot, new LayoutParams(dp(8), dp(8)));

        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(dp(12), 0, dp(12), 0);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightTextView.setVisibility(GONE);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, button));

        if (attrs != null) {
            // a layout names the title, and the icon of the second right button (android:icon)
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.icon, android.R.attr.title});
            CharSequence title = a.getText(1);
            setRightButtonIconTwo(a.getDrawable(0));
            a.recycle();
            if (title != null) titleView.setText(title);
        }
    }

    private ImageView endIcon(Context context, int size) {
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setVisibility(GONE);
        addView(icon, new LayoutParams(size, size));
        return icon;
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setRightButtonIconOne(Drawable icon) {
        rightButtonOne.setImageDrawable(icon);
        rightButtonOne.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setRightButtonIconTwo(Drawable icon) {
        rightButtonTwo.setImageDrawable(icon);
        rightButtonTwo.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setRightButtonText(CharSequence text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Taps on the title. */
    public void setOnTitleEventListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        leftButton.setOnClickListener(listener == null ? null : listener::onClick);
    }

    public void setOnRightButtonOneClickListener(OnRightButtonOneClickListener listener) {
        rightButtonOne.setOnClickListener(listener == null ? null : listener::onClick);
    }

    public void setOnRightButtonTwoClickListener(OnRightButtonTwoClickListener listener) {
        rightButtonTwo.setOnClickListener(listener == null ? null : listener::onClick);
    }

    public void setOnRightButtonTextClickListener(OnRightButtonTextClickListener listener) {
        rightTextView.setOnClickListener(listener == null ? null : listener::onClick);
    }

    public void setRedDotShown(boolean shown) {
        redDot.setVisibility(shown ? VISIBLE : GONE);
    }

    /** Runs the action on the next tap on the bar. */
    public void setOnClickAction(Runnable action) {
        setOnClickListener(v -> action.run());
    }
}
