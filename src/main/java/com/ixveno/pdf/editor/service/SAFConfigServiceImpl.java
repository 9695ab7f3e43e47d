package com.ixveno.pdf.editor.service;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import cn.norvavio.pdf.document.permission.PermissionChecker;
import cn.norvavio.pdf.share.arouter.service.ISAFConfigService;
import cn.norvavio.pdf.share.util.Callback;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Asks for access to the documents in the shared storage: the all-files access page from
 * Android 11 on, the storage permission before. The answer is known when the asking page comes
 * back to the front, and is handed to the callback then.
 */
@Route(path = "/saf/global/config/service")
public class SAFConfigServiceImpl implements ISAFConfigService {

    private static final int REQUEST_CODE = 22301;

    @Override
    public void requestSafPermission(Activity activity, Callback<Boolean> callback) {
        if (PermissionChecker.hasStoragePermission()) {
            callback.onResult(true);
            return;
        }
        Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new ResumeWatcher(activity, callback));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
        }
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Hands the answer over when the asking page resumes, then stops watching.
     */
    private static final class ResumeWatcher implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final Callback<Boolean> callback;
        private boolean paused;

        ResumeWatcher(Activity activity, Callback<Boolean> callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                paused = true;
            }
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity && paused) {
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                callback.onResult(PermissionChecker.hasStoragePermission());
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
