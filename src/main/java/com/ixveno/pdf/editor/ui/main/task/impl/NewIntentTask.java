package com.ixveno.pdf.editor.ui.main.task.impl;

import cn.norvavio.pdf.share.state.LaunchFlags;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.ixveno.pdf.editor.ui.main.task.TaskProvider;

/**
 * The home screen got a new intent from outside: the start-up checks run when it resumes.
 */
public class NewIntentTask implements TaskProvider {
    @Override
    public boolean check(BaseActivity activity) {
        LaunchFlags.resumeAfterExternal = true;
        return true;
    }
}
