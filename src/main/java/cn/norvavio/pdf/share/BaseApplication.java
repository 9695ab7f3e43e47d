package cn.norvavio.pdf.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.alibaba.android.arouter.routes.RouteIndex;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.base.util.PackageUtils;

/**
 * The application base: sets up {@link AppContext}, the router with the app's route tables and
 * WorkManager, and answers what the app's pages ask of the application (launch kind, channel,
 * version, whether the main page is gone).
 */
public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    private static final String PREFS = "base_application";
    /** Meta-data of the package that names its distribution channel. */
    private static final String CHANNEL_META_DATA = "KMO_CHANNEL";

    /** True while no main page exists (before the first and after the last one). */
    private volatile boolean mainDestroy = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContext.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        initRouter();
        initWorkManager();
    }

    // ---- routing

    /**
     * Starts the router and registers the route tables: the router's own (its autowired and
     * interceptor services) and the app's (every compiled {@code @Route} class of the build's
     * index), one group at a time. Providers are also indexed by each provider interface they
     * implement, so {@code ARouter.getInstance().navigation(SomeService.class)} finds them.
     */
    private void initRouter() {
        // The router's own tables come first: its start-up looks up the interceptor service.
        Map<String, RouteMeta> providersIndex = providersIndex();
        new ARouter$$Root$$arouterapi().loadInto(groupsIndex());
        new ARouter$$Providers$$arouterapi().loadInto(providersIndex);
        ARouter.init(this);
        repointRouter();
        registerRoutes(RouteIndex.ROUTES, providersIndex);
    }

    /**
     * The router keeps the application of its first start. When the app starts again in this
     * process (as a test host starts it for each test), it is pointed at this application and
     * its provider instances, made with the old one, are dropped.
     */
    private void repointRouter() {
        try {
            Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            Field context = router.getDeclaredField("mContext");
            context.setAccessible(true);
            if (context.get(null) == this) return;
            context.set(null, this);
            Field centerContext = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter").getDeclaredField("mContext");
            centerContext.setAccessible(true);
            centerContext.set(null, this);
            ((Map<?, ?>) warehouseField("providers")).clear();
            // its interceptor service is looked up again (a host may have started it without the tables)
            java.lang.reflect.Method afterInit = router.getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            LogUtils.w(TAG, "router not pointed at the new application: " + e);
        }
    }

    /** Registers {@code routes} (path, class name pairs) group by group. */
    static void registerRoutes(String[] routes, Map<String, RouteMeta> providersIndex) {
        Map<String, Map<String, RouteMeta>> groups = new LinkedHashMap<>();
        for (int i = 0; i + 1 < routes.length; i += 2) {
            String path = routes[i];
            String group = groupOf(path);
            Class<?> cls;
            try {
                cls = Class.forName(routes[i + 1]);
            } catch (ClassNotFoundException | LinkageError e) {
                LogUtils.w(TAG, "route " + path + ": class " + routes[i + 1] + " not loaded: " + e);
                continue;
            }
            RouteType type = routeType(cls);
            if (group == null || type == RouteType.UNKNOWN) {
                LogUtils.w(TAG, "route " + path + " (" + cls.getName() + ") is not a page, fragment or provider");
                continue;
            }
            RouteMeta meta = RouteMeta.build(type, cls, path, group, null, -1, Integer.MIN_VALUE);
            Map<String, RouteMeta> metas = groups.get(group);
            if (metas == null) {
                metas = new LinkedHashMap<>();
                groups.put(group, metas);
            }
            metas.put(path, meta);
            if (type == RouteType.PROVIDER) {
                for (Class<?> service : providerInterfaces(cls)) {
                    providersIndex.put(service.getName(), meta);
                }
            }
        }
        for (Map<String, RouteMeta> metas : groups.values()) {
            if (!ARouter.getInstance().addRouteGroup(atlas -> atlas.putAll(metas))) {
                LogUtils.w(TAG, "route group of " + metas.keySet() + " not registered");
            }
        }
    }

    /** The group of a path: its first segment ("/main/page" is in "main"); null for no group. */
    static String groupOf(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) return null;
        int end = path.indexOf('/', 1);
        return end <= 1 ? null : path.substring(1, end);
    }

    static RouteType routeType(Class<?> cls) {
        if (Activity.class.isAssignableFrom(cls)) return RouteType.ACTIVITY;
        if (androidx.fragment.app.Fragment.class.isAssignableFrom(cls)
                || android.app.Fragment.class.isAssignableFrom(cls)) {
            return RouteType.FRAGMENT;
        }
        if (IProvider.class.isAssignableFrom(cls)) return RouteType.PROVIDER;
        return RouteType.UNKNOWN;
    }

    /** Every interface extending IProvider that the class (or a superclass) implements. */
    static List<Class<?>> providerInterfaces(Class<?> cls) {
        List<Class<?>> result = new ArrayList<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            collectProviderInterfaces(c.getInterfaces(), result);
        }
        return result;
    }

    private static void collectProviderInterfaces(Class<?>[] interfaces, List<Class<?>> result) {
        for (Class<?> i : interfaces) {
            if (i != IProvider.class && IProvider.class.isAssignableFrom(i) && !result.contains(i)) {
                result.add(i);
            }
            collectProviderInterfaces(i.getInterfaces(), result);
        }
    }

    /** The router's providers index (by interface name); it has no public way in. */
    @SuppressWarnings("unchecked")
    static Map<String, RouteMeta> providersIndex() {
        return (Map<String, RouteMeta>) warehouseField("providersIndex");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Class<? extends com.alibaba.android.arouter.facade.template.IRouteGroup>> groupsIndex() {
        return (Map<String, Class<? extends com.alibaba.android.arouter.facade.template.IRouteGroup>>) warehouseField("groupsIndex");
    }

    private static Object warehouseField(String name) {
        try {
            Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("router warehouse field " + name, e);
        }
    }

    // ---- WorkManager

    /**
     * Initialises WorkManager with this application's configuration (no manifest initializer
     * starts it). A process hosting several starts of the app keeps the first.
     */
    private void initWorkManager() {
        if (WorkManager.isInitialized()) return;
        Configuration configuration = this instanceof Configuration.Provider
                ? ((Configuration.Provider) this).getWorkManagerConfiguration()
                : new Configuration.Builder().build();
        WorkManager.initialize(this, configuration);
    }

    // ---- what pages ask of the application

    /** The app-wide preferences. */
    public SharedPreferences getPreferences() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getVersionCode() {
        return PackageUtils.getVersionCode(this);
    }

    public String getVersionName() {
        return PackageUtils.getVersionName(this);
    }

    /**
     * Whether the activity was started the ordinary way (the launcher icon, or a file opened with
     * the app) rather than from a push or local notification, whose intents carry the payload
     * ("push") or the notification type ("type").
     */
    public boolean isNormalLauncher(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null) return true;
        Bundle extras;
        try {
            extras = intent.getExtras();
        } catch (RuntimeException e) {
            // Extras that cannot be read (a foreign parcelable) carry no payload of ours.
            return true;
        }
        if (extras == null) return true;
        Object push = extras.get("push");
        boolean fromPush = push instanceof String && !TextUtils.isEmpty((String) push);
        return !fromPush && !extras.containsKey("type");
    }

    /**
     * The distribution channel of the installed package: the package's channel meta-data, else
     * the store that installed it (its package name), else "".
     */
    public String getChannelFromPackage() {
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(CHANNEL_META_DATA);
                if (channel != null && !TextUtils.isEmpty(channel.toString().trim())) {
                    return channel.toString().trim();
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) {
            // Our own package is always found.
        }
        String installer = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = pm.getInstallSourceInfo(getPackageName()).getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(getPackageName());
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException ignore) {
            // No install record: no channel.
        }
        return installer == null ? "" : installer;
    }

    public void setMainDestroy(boolean destroyed) {
        mainDestroy = destroyed;
    }

    /** True while no main page exists. */
    public boolean isMainDestroy() {
        return mainDestroy;
    }
}
