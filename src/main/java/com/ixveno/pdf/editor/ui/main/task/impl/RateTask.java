package com.ixveno.pdf.editor.ui.main.task.impl;

import cn.norvavio.pdf.share.rate.RateFlags;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.ixveno.pdf.editor.ui.main.task.TaskProvider;

/**
 * A new launch of the home screen: the rating flags that count for one launch start over.
 */
public class RateTask implements TaskProvider {
    @Override
    public boolean check(BaseActivity activity) {
        RateFlags.isFlagC = false;
        RateFlags.isFlagD = false;
        return true;
    }
}
