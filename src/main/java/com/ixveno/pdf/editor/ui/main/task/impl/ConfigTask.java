package com.ixveno.pdf.editor.ui.main.task.impl;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.ixveno.pdf.editor.home.CloudSettingsReporter;
import com.ixveno.pdf.editor.ui.main.task.TaskProvider;

/**
 * While the home screen lives, its cloud settings are reported each time the remote config
 * arrives (the home screen unregisters the reporter when it is destroyed).
 */
public class ConfigTask implements TaskProvider {
    @Override
    public boolean check(BaseActivity activity) {
        CloudSettingsReporter.getInstance().reset(activity);
        return true;
    }
}
