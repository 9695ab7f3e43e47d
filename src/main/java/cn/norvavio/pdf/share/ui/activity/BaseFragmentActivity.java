package cn.norvavio.pdf.share.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Base of the app's activities: fills the {@code @Autowired} fields from the route's extras and
 * places fragments in the activity's containers.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    private boolean inBackground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        inBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
    }

    /** True while the activity is not visible (before its first start and after it stopped). */
    public boolean isInBackground2() {
        return inBackground;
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

    /** Puts {@code fragment} in the container in place of what it shows; back does not return to it. */
    public void replaceFragment(int containerId, Fragment fragment) {
        if (fragment == null || isFinishing() || getSupportFragmentManager().isStateSaved()) return;
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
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
}
