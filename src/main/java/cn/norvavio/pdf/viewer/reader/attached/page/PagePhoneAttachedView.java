package cn.norvavio.pdf.viewer.reader.attached.page;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;

/**
 * The overlay of scroll mode on a phone: page indicator and edit button; they move by the toolbar's height when the bars hide.
 */
public class PagePhoneAttachedView extends AttachedViewBase {

    public PagePhoneAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initLayout() {
        setPageInitializeOffsetY(DensityUtils.dip2px(getContext(), 56));
        setPageInitializeOffsetX(0);
    }
}
