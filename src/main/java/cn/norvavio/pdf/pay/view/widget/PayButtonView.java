/*
 * A composite pay button that inflates its layout once, binds it, and applies title texts, price
 * colors and backgrounds read from PayButtonView XML attributes. The constructor stores the
 * attributes in fields and then calls updateViews, which applies only the values that are set
 * (non-empty text, non-zero color, non-null drawable), so the layout's own defaults remain
 * otherwise. Setters for title texts, the discounted-price color and the two backgrounds also
 * update the bound views at once. The other setters only store their field.
 */
package cn.norvavio.pdf.pay.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.TintTypedArray;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.ViewPayButtonLayoutBinding;

public class PayButtonView extends LinearLayout {

    /**
     * The null check on container makes updateViews inflate and attach the child layout only on
     * its first call.
     */
    private View container;
    private ViewPayButtonLayoutBinding binding;

    //按钮样式配置
    private String titleName;
    private int titleColor;
    private String titleNumName;     //暂时cache
    private int titleNumColor;//暂时cache
    private int disPriceColor;//暂时cache
    private int defaultPriceColor;//暂时cache
    private int priceColor;//暂时cache

    private Drawable llPriceBackground;
    private Drawable itemBackground;

    public PayButtonView(Context context) {
        this(context, null);
    }

    public PayButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colors default to 0, and 0 later means "not set", so a fully transparent color given in
        // XML is ignored.
        TintTypedArray ta = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.PayButtonView, defStyleAttr, 0);
        titleName = ta.getString(R.styleable.PayButtonView_item_title_text_name);
        titleNumName = ta.getString(R.styleable.PayButtonView_item_title_num_text);
        titleColor = ta.getColor(R.styleable.PayButtonView_item_title_text_color, 0);
        titleNumColor = ta.getColor(R.styleable.PayButtonView_item_title_num_text_color, 0);
        disPriceColor = ta.getColor(R.styleable.PayButtonView_item_tv_dis_price_color, 0);
        defaultPriceColor = ta.getColor(R.styleable.PayButtonView_item_tv_default_price_color, 0);
        priceColor = ta.getColor(R.styleable.PayButtonView_item_tv_price_color, 0);

        llPriceBackground = ta.getDrawable(R.styleable.PayButtonView_item_ll_price_background);
        itemBackground = ta.getDrawable(R.styleable.PayButtonView_item_background);

        // The values have already been copied into fields, so the typed array can be released here
        // and must not be read afterwards.
        ta.recycle();

        // Views are styled before the edit-mode check so the layout preview shows them too, while
        // onInit is skipped in the preview.
        updateViews();

        // editor 模式下不初始化
        if (isInEditMode())  {
            return;
        }
        onInit();
    }

    private void updateViews() {
        if (container == null) {
            // Inflating with no root ignores the root's XML layout params, so addView supplies
            // match-parent width and wrap-content height.
            container = View.inflate(getContext(), R.layout.view_pay_button_layout, null);
            binding = DataBindingUtil.bind(container);
            addView(container, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        if (itemBackground != null) {
            binding.itemLayout.setBackground(itemBackground);
        }
        if (llPriceBackground != null) {
            binding.llPrice.setBackground(llPriceBackground);
        }
        if (!TextUtils.isEmpty(titleName)) {
            binding.tvTitle.setText(titleName);
        }
        if (!TextUtils.isEmpty(titleNumName)) {
            binding.tvTitleNum.setText(titleNumName);
        }
        if (disPriceColor != 0) {
            binding.tvDisPrice.setTextColor(disPriceColor);
        }
        if (defaultPriceColor != 0) {
            binding.tvDefaultPrice.setTextColor(defaultPriceColor);
        }
        if (priceColor != 0) {
            binding.tvPrice.setTextColor(priceColor);
        }
    }

    private void onInit() {

    }

    public void setDefaultPriceColor(int defaultPriceColor) {
        this.defaultPriceColor = defaultPriceColor;
    }

    /**
     * The setters that touch binding rely on the constructor having already inflated and bound the
     * layout.
     */
    public void setDisPriceColor(int disPriceColor) {
        this.disPriceColor = disPriceColor;
        binding.tvDisPrice.setTextColor(disPriceColor);
    }

    public void setItemBackground(Drawable itemBackground) {
        this.itemBackground = itemBackground;
        binding.itemLayout.setBackground(itemBackground);
    }

    public void setLlPriceBackground(Drawable llPriceBackground) {
        this.llPriceBackground = llPriceBackground;
        binding.llPrice.setBackground(llPriceBackground);
    }

    public void setPriceColor(int priceColor) {
        this.priceColor = priceColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
        binding.tvTitle.setText(titleName);
    }

    public void setTitleNumColor(int titleNumColor) {
        this.titleNumColor = titleNumColor;
    }

    public void setTitleNumName(String titleNumName) {
        this.titleNumName = titleNumName;
        binding.tvTitleNum.setText(titleNumName);
    }

}
