package com.ixveno.pdf.editor.ui.main.task.impl;

import cn.norvavio.pdf.share.state.AppState;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.ixveno.pdf.editor.ui.main.task.TaskProvider;

/**
 * The home screen is created: it is alive, and no home key press is pending.
 */
public class ReviewTask implements TaskProvider {
    @Override
    public boolean check(BaseActivity activity) {
        AppState.mainPageAlive = true;
        AppState.homeKeyPressed = false;
        return true;
    }
}
