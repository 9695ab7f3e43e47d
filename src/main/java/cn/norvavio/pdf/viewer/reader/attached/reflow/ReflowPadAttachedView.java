package cn.norvavio.pdf.viewer.reader.attached.reflow;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;

/**
 * The overlay of reading mode on a pad: the page indicator only; the reflowed text cannot be edited.
 */
public class ReflowPadAttachedView extends AttachedViewBase {

    public ReflowPadAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initLayout() {
        setPageInitializeOffsetY(DensityUtils.dip2px(getContext(), 64));
        setPageInitializeOffsetX(DensityUtils.dip2px(getContext(), 12));
        setPageEnterTypeVisible(false);
    }
}
