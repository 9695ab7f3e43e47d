package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.pdf.login.account.LoginEvents;
import cn.norvavio.pdf.login.view.LoginActivity;

/**
 * Sign-in state and the entry to the sign-in page, for every part of the app.
 */
public final class LoginUtil {

    /**
     * Where the current sign-in was started from; the statistics report it as the source.
     */
    public static String loginFrom;

    private LoginUtil() {
    }

    /**
     * True while a user is signed in (the account server gave a user id).
     */
    public static boolean isLoggedIn() {
        return LoginEvents.getCurrentUser() != null;
    }

    /**
     * Opens the sign-in page (email and password, or a third-party account). The caller gets
     * RESULT_OK under requestCode once the user is signed in.
     */
    public static void startLoginActivity(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    /**
     * Signs the current user out.
     */
    public static void logout() {
        LoginEvents.logout();
    }
}
