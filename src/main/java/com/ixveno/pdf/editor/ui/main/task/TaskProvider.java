/*
 * Contract for a boolean check that a task runs against a BaseActivity.
 */
package com.ixveno.pdf.editor.ui.main.task;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;

public interface TaskProvider {
    boolean check(BaseActivity activity);
}
