package com.ixveno.pdf.editor.ui;

import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixveno.pdf.editor.bootpage.guide.GuideActivity;
import com.paytm.pgsdk.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEditorActivity extends BaseActivity {

    @Override
    protected void initImmersionBar(ImmersionBar immersionBar) {
        // The guide screen hides the status bar and uses a white navigation bar whose icons darken
        // automatically. Every other screen keeps the base styling.
        if (this instanceof GuideActivity) {
            immersionBar
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .navigationBarColor(R.color.white)
                    .autoNavigationBarDarkModeEnable(true, 0.2f);
        } else {
            super.initImmersionBar(immersionBar);
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    private boolean ready;

    private final List<Runnable> readyTasks = new ArrayList<>();

    private Runnable permissionTask;

    /**
     * @return whether the page has been in front once, so its views are laid out and usable.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Runs the task now when the page is ready, else when it first comes to the front.
     */
    public void runWhenReady(Runnable task) {
        if (ready) {
            task.run();
        } else {
            readyTasks.add(task);
        }
    }

    /**
     * Runs the task now when the app may use the storage, else once the user grants it.
     */
    public void runWithPermission(Runnable task) {
        if (PermissionManager.getInstance().hasStoragePermission(this)) {
            task.run();
        } else {
            permissionTask = task;
            PermissionManager.getInstance().requestPermissions(this, REQUEST_CODE_STORAGE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ready = true;
        List<Runnable> tasks = new ArrayList<>(readyTasks);
        readyTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable task = permissionTask;
        permissionTask = null;
        if (requestCode == REQUEST_CODE_STORAGE && task != null
                && PermissionManager.getInstance().hasStoragePermission(this)) {
            task.run();
        }
    }
}
