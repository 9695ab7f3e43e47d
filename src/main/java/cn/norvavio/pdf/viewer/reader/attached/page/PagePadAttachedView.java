package cn.norvavio.pdf.viewer.reader.attached.page;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;

/**
 * The overlay of scroll mode on a pad: page indicator and edit button, moved further in from the edges.
 */
public class PagePadAttachedView extends AttachedViewBase {

    public PagePadAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initLayout() {
        setPageInitializeOffsetY(DensityUtils.dip2px(getContext(), 64));
        setPageInitializeOffsetX(DensityUtils.dip2px(getContext(), 12));
    }
}
