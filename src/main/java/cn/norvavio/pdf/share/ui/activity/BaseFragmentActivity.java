package cn.norvavio.pdf.share.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.share.common.loading.LoadingHelper;
import cn.norvavio.pdf.share.manager.PermissionManager;

/**
 * Base of the app's activities: fills the {@code @Autowired} fields from the route's extras,
 * places fragments in the activity's containers, shows the progress dialog and runs work that
 * needs the storage permission once the user granted it.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    /** Request code of the storage permission asked for by {@link #runWithPermission(Runnable)}. */
    public static final int REQUEST_CODE_RUN_WITH_PERMISSION = 22301;

    /** Request code of the sign-in page opened by {@link #runAfterLogin}. */
    public static final int REQUEST_CODE_LOGIN = 22302;

    private kotlin.jvm.functions.Function0<kotlin.Unit> pendingLoginAction;
    /** Work waiting for the storage permission. */
    private final List<Runnable> pendingPermissionTasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        pendingPermissionTasks.clear();
        super.onDestroy();
    }

    /** True when the app may use the shared storage (the callers' question: ask first, or go on). */
    public boolean isInBackground2() {
        return PermissionManager.getInstance().hasStoragePermission(this);
    }

    /** The fragment of this class that the activity holds, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragment(Class<T> cls) {
        Fragment byTag = getSupportFragmentManager().findFragmentByTag(cls.getName());
        if (cls.isInstance(byTag)) return (T) byTag;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        return null;
    }

    /**
     * Puts {@code fragment} in the container in place of what it shows. When it replaces a fragment,
     * back (or popping the back stack) brings that one back; a first content has nothing to return to.
     */
    public void replaceFragment(int containerId, Fragment fragment) {
        if (fragment == null || isFinishing() || getSupportFragmentManager().isStateSaved()) return;
        boolean replacing = getSupportFragmentManager().findFragmentById(containerId) != null;
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName());
        if (replacing) transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    /** The fragment of this class the activity holds, else a new one. */
    public <T extends Fragment> T obtainFragment(Class<T> cls) {
        T found = findFragment(cls);
        return found != null ? found : createFragment(cls);
    }

    /** A new fragment of this class (made by the activity's fragment factory). */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T createFragment(Class<T> cls) {
        return (T) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), cls.getName());
    }

    /** Adds {@code fragment} over what the container shows; back removes it again. */
    public void addFragment(int containerId, Fragment fragment) {
        if (fragment == null || isFinishing() || getSupportFragmentManager().isStateSaved()) return;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Shows {@code fragment} in the container over the one showing there, which is hidden until
     * back is pressed. A fragment already added is only shown again.
     */
    public void showFragment(int containerId, Fragment fragment) {
        if (fragment == null || isFinishing() || getSupportFragmentManager().isStateSaved()) return;
        FragmentManager fm = getSupportFragmentManager();
        if (fragment.isAdded()) {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            return;
        }
        Fragment current = fm.findFragmentById(containerId);
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        if (current != null) transaction.hide(current);
        transaction.add(containerId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** The route to {@code path}, to add extras to and navigate. */
    public Postcard buildRoute(String path) {
        return ARouter.getInstance().build(path);
    }

    /**
     * Runs {@code task} now when the app has the storage permission; otherwise asks for it and
     * runs the task once it is granted (a refusal drops it).
     */
    public void runWithPermission(Runnable task) {
        if (PermissionManager.getInstance().hasStoragePermission(this)) {
            task.run();
            return;
        }
        pendingPermissionTasks.add(task);
        if (pendingPermissionTasks.size() == 1) {
            String[] permissions = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
                    ? new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}
                    : new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            androidx.core.app.ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_RUN_WITH_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_RUN_WITH_PERMISSION) return;
        List<Runnable> tasks = new ArrayList<>(pendingPermissionTasks);
        pendingPermissionTasks.clear();
        boolean granted = grantResults.length > 0
                && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED;
        if (granted) {
            for (Runnable task : tasks) task.run();
        }
    }

    /** Runs {@code action} now when someone is signed in; otherwise opens sign-in and runs it after a successful one. */
    public void runAfterLogin(kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        if (cn.norvavio.pdf.share.ShareConfig.getInstance().isLoggedIn()) {
            if (action != null) action.invoke();
            return;
        }
        pendingLoginAction = action;
        buildRoute("/pdfLogin/account/SingleLoginActivity").navigation(this, REQUEST_CODE_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_LOGIN) return;
        kotlin.jvm.functions.Function0<kotlin.Unit> action = pendingLoginAction;
        pendingLoginAction = null;
        if (resultCode == RESULT_OK && action != null) action.invoke();
    }

    public boolean hasPermission(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(cn.norvavio.pdf.share.permission.PermissionRequest request,
                                   cn.norvavio.pdf.share.permission.PermissionCallback callback) {
        request.request(callback);
    }

    /** Shows the progress dialog; {@code cancelable}: back closes it. */
    public void showProgress(boolean cancelable) {
        showProgressDialog(cancelable, false, false);
    }

    public void showProgress(boolean cancelable, boolean canceledOnTouchOutside) {
        showProgressDialog(cancelable, canceledOnTouchOutside, false);
    }

    /**
     * Shows the progress dialog of this page.
     *
     * @param cancelable             back closes it
     * @param canceledOnTouchOutside a touch outside closes it
     * @param showPercent            it shows the percentage set with {@link LoadingHelper#setProgress}
     */
    public void showProgressDialog(boolean cancelable, boolean canceledOnTouchOutside, boolean showPercent) {
        LoadingHelper.show(this, cancelable, canceledOnTouchOutside, showPercent);
    }

    public void dismissProgress() {
        LoadingHelper.dismiss(this);
    }
}
