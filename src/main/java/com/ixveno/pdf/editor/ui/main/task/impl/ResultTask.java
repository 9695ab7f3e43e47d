package com.ixveno.pdf.editor.ui.main.task.impl;

import cn.norvavio.pdf.share.state.LaunchFlags;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.ixveno.pdf.editor.ui.main.task.TaskProvider;

/**
 * The user comes back from the pay page that the home screen opened.
 */
public class ResultTask implements TaskProvider {
    @Override
    public boolean check(BaseActivity activity) {
        LaunchFlags.fromDialog = true;
        return true;
    }
}
