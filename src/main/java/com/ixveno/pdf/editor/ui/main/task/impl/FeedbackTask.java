package com.ixveno.pdf.editor.ui.main.task.impl;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.ixveno.pdf.editor.ui.main.MainActivity;
import com.ixveno.pdf.editor.ui.main.task.TaskProvider;

/**
 * Sets up the home screen's feedback slide-in.
 */
public class FeedbackTask implements TaskProvider {
    @Override
    public boolean check(BaseActivity activity) {
        if (!(activity instanceof MainActivity)) {
            return false;
        }
        ((MainActivity) activity).showFeedbackEntry();
        return true;
    }
}
