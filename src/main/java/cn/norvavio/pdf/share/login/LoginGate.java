package cn.norvavio.pdf.share.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.util.LoginUtil;

/**
 * Runs an action that needs a signed-in user: at once when signed in, else after the sign-in page
 * returns (the action checks the outcome itself).
 */
public final class LoginGate {
    private LoginGate() {
    }

    public static void checkAndRun(Context context, boolean force, Runnable action, String from) {
        if (LoginUtil.isLoggedIn() && !force) {
            action.run();
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        LoginUtil.loginFrom = from;
        onNextResume(activity, action);
        LoginUtil.startLoginActivity(activity, 10010);
    }

    /**
     * Runs action once, the next time activity comes back to the front.
     */
    public static void onNextResume(final Activity activity, final Runnable action) {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean left;

            @Override
            public void onActivityPaused(@NonNull Activity a) {
                left |= a == activity;
            }

            @Override
            public void onActivityResumed(@NonNull Activity a) {
                if (a == activity && left) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    action.run();
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity a) {
                if (a == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity a) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) {
            }
        });
    }
}
