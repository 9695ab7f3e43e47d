/*
 * Starts the app's process-wide services and keeps a static handle to the Application object.
 * Setup follows the platform's order: attachBaseContext runs first, setting the WebView directory
 * suffix and registering global providers, then onCreate records sInstance and initializes
 * attribution, dialogs, storage, analytics, billing, scanning and notification scheduling.
 * getInstance(Application) replays the same two steps by hand when no instance exists yet.
 * onTerminate shuts down the shared background executor.
 */
package com.ixveno.pdf.editor;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.scanner.manager.ScannerManager;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.common.AppProviders;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.share.manager.StartupManager;
import cn.norvavio.pdf.share.manager.vip.VipDialogHelper;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.attribution.AttributionManager;
import cn.norvavio.pdf.share.util.ContextUtil;
import cn.norvavio.pdf.thirdparty.ko.KochavaTracker;

import com.ixveno.pdf.editor.appinfo.AppInfoProvider;
import com.ixveno.pdf.editor.appinfo.BusinessInit;
import com.ixveno.pdf.editor.home.CloudSettingsReporter;
import com.ixveno.pdf.editor.home.PlaceholderActions;
import com.ixveno.pdf.editor.notify.NotifyScheduler;
import com.mopub.KAd;

import java.util.ArrayList;

public class OfficeApp extends BaseApplication {
    /**
     * Set in onCreate, so it stays null until the system or getInstance(Application) has run
     * onCreate; the no-argument getInstance returns it as it is.
     */
    private static OfficeApp sInstance;

    /**
     * Runs from onCreate after super.onCreate; PropertyStore and ContextUtil receive this
     * application before Analytics and StartupManager are started.
     */
    private void editorInitialize() {
        CloudSettingsReporter.getInstance().reset(this);
        PlaceholderActions.onAppStop();
        PropertyStore.init(this);
        ContextUtil.init(this);
        Analytics.init(this, true, false);
        StartupManager.getInstance().start();
        Billing.init();
    }

    // Lazily creates and starts an instance bound to the given application's context.
    public static synchronized OfficeApp getInstance(Application application) {
        if (sInstance == null && application != null) {
            sInstance = new OfficeApp();
            // attachBaseContext has to come before onCreate, as the platform orders them, so the
            // base context exists when onCreate's initializers are given this.
            sInstance.attachBaseContext(application);
            sInstance.onCreate();
        }

        return sInstance;
    }

    private void initGlobal() {
        KAd.init(this);
        AppProviders.setProvider(new AppInfoProvider());
    }

    // WebView data directories must differ between processes on API 28+.
    private void setWebViewDataDirectorySuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PlaceholderActions.onAppStart();
        // Done here rather than in onCreate so the suffix is set before anything in onCreate can
        // create a WebView; the platform rejects this call once a WebView is already in use in the
        // process.
        setWebViewDataDirectorySuffix();
        initGlobal();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AttributionManager.INSTANCE.initialize(
                this,
                () -> {
                    ArrayList list = new ArrayList<>();
                    list.add(
                            new KochavaTracker(
                                    "YOUR_KOCHAVA_APP_GUID",
                                    1));
                    return list;
                });
        VipDialogHelper.instance.init(this);
        editorInitialize();
        EventTracker.INSTANCE.initialize(true, false);
        BusinessInit.INSTANCE.init();
        ScannerManager.getInstance().init(this);
        NotifyScheduler.getInstance().schedule();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        BackgroundExecutor.shutdown();
    }

    public static OfficeApp getInstance() {
        return sInstance;
    }

    @Override
    public int getVersionCode() {
        return 4;
    }

    @Override
    public String getVersionName() {
        return "2.0.1";
    }
}
