package cn.norvavio.pdf.viewer.reader.attached.singlepage;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;

/**
 * The overlay of single page mode: page indicator and edit button over the one page shown.
 */
public class SglAttachedView extends AttachedViewBase {

    public SglAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initLayout() {
        setPageInitializeOffsetY(DensityUtils.dip2px(getContext(), 56));
    }
}
