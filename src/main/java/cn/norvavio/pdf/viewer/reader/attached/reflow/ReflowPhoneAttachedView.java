package cn.norvavio.pdf.viewer.reader.attached.reflow;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;

/**
 * The overlay of reading mode on a phone: the page indicator only; the reflowed text cannot be edited.
 */
public class ReflowPhoneAttachedView extends AttachedViewBase {

    public ReflowPhoneAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initLayout() {
        setPageInitializeOffsetY(DensityUtils.dip2px(getContext(), 56));
        setPageEnterTypeVisible(false);
    }
}
