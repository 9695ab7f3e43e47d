package cn.norvavio.pdf.share.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.dialog.input.InputCallback;

/**
 * A message dialog: an optional icon, title, message, input field, close icon and up to three
 * buttons (neutral at the start, negative and positive at the end). The buttons do not close the
 * dialog by themselves: their listeners do (so an input can be checked and the dialog kept open).
 */
public class MessageDialog {
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout panel;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final ImageView closeView;
    private final LinearLayout buttonBar;
    private final TextView neutralButton;
    private final TextView negativeButton;
    private final TextView positiveButton;
    private TextInputLayout inputLayout;
    private TextInputEditText inputText;
    private boolean selectAllOnShow;
    private DialogInterface.OnShowListener showListener;
    /** Whether a button closes the dialog after its listener ran. */
    protected boolean dismissOnClick;

    protected MessageDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.FoundMessageDialogStyle);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(dp(24), dp(20), dp(24), dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.found_dialog_bg));
        background.setCornerRadius(dp(8));
        panel.setBackground(background);

        FrameLayout header = new FrameLayout(context);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        header.addView(iconView, new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.CENTER_HORIZONTAL));
        closeView = new ImageView(context);
        closeView.setImageDrawable(ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_clear_material));
        closeView.setVisibility(View.GONE);
        header.addView(closeView, new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.END | Gravity.TOP));
        panel.addView(header);

        titleView = text(18, R.color.found_text_primary);
        titleView.setVisibility(View.GONE);
        panel.addView(titleView);
        messageView = text(15, R.color.found_text_secondary);
        messageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(12);
        panel.addView(messageView, messageParams);

        buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.CENTER_VERTICAL);
        neutralButton = button();
        buttonBar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        negativeButton = button();
        positiveButton = button();
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = dp(16);
        panel.addView(buttonBar, barParams);

        dialog.setContentView(panel, new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnShowListener(d -> {
            if (inputText != null) {
                inputText.requestFocus();
                if (selectAllOnShow) inputText.selectAll();
            }
            if (showListener != null) showListener.onShow(d);
        });
    }

    /**
     * @param iconResId a drawable shown above the title; 0 or -1 for none
     */
    public static MessageDialog create(Context context, CharSequence title, CharSequence message, int iconResId) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        if (iconResId > 0) {
            dialog.iconView.setImageResource(iconResId);
            dialog.iconView.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    private TextView text(int sp, int colorRes) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(ContextCompat.getColor(context, colorRes));
        return view;
    }

    private TextView button() {
        TextView view = text(15, R.color.colorAccent);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth(dp(64));
        view.setPadding(dp(8), 0, dp(8), 0);
        view.setVisibility(View.GONE);
        buttonBar.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        return view;
    }

    protected int dp(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public MessageDialog setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** Adds an input field below the message. */
    public MessageDialog withInput() {
        if (inputLayout == null) {
            inputLayout = new TextInputLayout(context);
            inputText = new TextInputEditText(inputLayout.getContext());
            inputText.setSingleLine(true);
            inputLayout.addView(inputText);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(12);
            panel.addView(inputLayout, panel.indexOfChild(buttonBar), params);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return this;
    }

    /** The input's text; {@code selectAll}: it is selected when the dialog shows. */
    public MessageDialog setInitialText(CharSequence text, boolean selectAll) {
        withInput();
        inputText.setText(text);
        selectAllOnShow = selectAll;
        return this;
    }

    public MessageDialog setInputHint(CharSequence hint) {
        withInput();
        inputLayout.setHint(hint);
        return this;
    }

    public MessageDialog setInputFilters(InputFilter[] filters) {
        withInput();
        inputText.setFilters(filters);
        return this;
    }

    /** Input type, IME action and (unless null) the key listener of the input. */
    public MessageDialog setInputType(int type, int imeOptions, KeyListener keyListener) {
        withInput();
        inputText.setInputType(type);
        inputText.setImeOptions(imeOptions);
        if (keyListener != null) inputText.setKeyListener(keyListener);
        return this;
    }

    public MessageDialog setBackgroundColor(int color) {
        ((GradientDrawable) panel.getBackground()).setColor(color);
        return this;
    }

    public MessageDialog setTextColor(int color) {
        titleView.setTextColor(color);
        messageView.setTextColor(color);
        if (inputText != null) inputText.setTextColor(color);
        return this;
    }

    protected void setPositiveTextColor(int color) {
        positiveButton.setTextColor(color);
    }

    public MessageDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        bind(positiveButton, text, DialogInterface.BUTTON_POSITIVE, listener);
        return this;
    }

    /** The positive button hands the input's text to {@code callback}. */
    public MessageDialog setPositiveButton(CharSequence text, InputCallback callback) {
        withInput();
        bind(positiveButton, text, DialogInterface.BUTTON_POSITIVE, (d, which) -> {
            CharSequence input = inputText.getText();
            callback.onInput(d, which, inputLayout, input == null ? "" : input);
        });
        return this;
    }

    public MessageDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        bind(negativeButton, text, DialogInterface.BUTTON_NEGATIVE, listener);
        return this;
    }

    public MessageDialog setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        bind(neutralButton, text, DialogInterface.BUTTON_NEUTRAL, listener);
        return this;
    }

    public MessageDialog setButtons(CharSequence negative, DialogInterface.OnClickListener negativeListener,
                                    CharSequence positive, DialogInterface.OnClickListener positiveListener) {
        setNegativeButton(negative, negativeListener);
        setPositiveButton(positive, positiveListener);
        show(); // its callers end with it: the dialog shows once both buttons are set
        return this;
    }

    /** Shows the close icon at the top end; it dismisses the dialog unless a close listener is set. */
    public MessageDialog showCloseIcon() {
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(v -> dialog.dismiss());
        return this;
    }

    public MessageDialog setOnCloseListener(DialogInterface.OnClickListener listener) {
        closeView.setOnClickListener(v -> listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL));
        return this;
    }

    public MessageDialog setOnShowListener(DialogInterface.OnShowListener listener) {
        showListener = listener;
        return this;
    }

    public MessageDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    private void bind(TextView button, CharSequence text, int which, DialogInterface.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(dialog, which);
            if (dismissOnClick) dialog.dismiss();
        });
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
