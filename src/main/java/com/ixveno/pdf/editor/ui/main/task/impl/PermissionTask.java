package com.ixveno.pdf.editor.ui.main.task.impl;

import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.state.LaunchFlags;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.ixveno.pdf.editor.ui.main.task.TaskProvider;

/**
 * Without the storage permission the start-up offers wait: the start-up checks run again once the
 * user has been asked.
 */
public class PermissionTask implements TaskProvider {
    @Override
    public boolean check(BaseActivity activity) {
        boolean granted = PermissionManager.getInstance().hasStoragePermission(activity);
        LaunchFlags.needStartupCheck = !granted;
        return granted;
    }
}
